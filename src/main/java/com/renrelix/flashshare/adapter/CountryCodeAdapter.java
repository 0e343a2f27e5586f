/*
 * Lists CityBean entries as country rows, each with a name, a dialling prefix and a flag image.
 * Each row tap is forwarded by position to the hosting ChoosePhoneActivity. The list can be
 * swapped through setCities, and a null list counts as empty.
 */
package com.renrelix.flashshare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.login.ChoosePhoneActivity;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.utils.address_inde_xutils.CityBean;
import com.renrelix.flashshare.utils.glide.ImageLoader;

import java.util.List;

public class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.CountryCodeViewHolder> {
    protected Context context;
    protected List<CityBean> cities;
    protected LayoutInflater inflater;


    public CountryCodeAdapter(Context context, List<CityBean> cities) {
        this.context = context;
        this.cities = cities;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only replaces the reference and returns this for chaining. It calls no notify method, so the
     * caller must refresh the adapter itself.
     */
    public CountryCodeAdapter setCities(List<CityBean> cities) {
        this.cities = cities;
        return this;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached while the list is
        // null.
        return cities != null ? cities.size() : 0;
    }

    @Override
    public void onBindViewHolder(CountryCodeViewHolder holder, final int position) {
        CityBean cityBean = cities.get(position);
        holder.nameView.setText(cityBean.getTarget());
        // Wraps the id as a prefix, e.g. id 86 shows "(+86)".
        holder.numberView.setText("(+"+cityBean.getId()+")");
        // The context must be a ChoosePhoneActivity, or the cast throws ClassCastException when
        // the row is tapped. The position sent is the one captured at bind time.
        holder.contentView.setOnClickListener(v -> ((ChoosePhoneActivity)context).onItemClick(position));
        ImageLoader.getInstance().load(context,cityBean.getFlag(),holder.flagView, 3,null);
    }

    @Override
    public CountryCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CountryCodeViewHolder(inflater.inflate(R.layout.item_choose_phone, parent, false));
    }

    public static class CountryCodeViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView numberView;
        View contentView;
        ImageView flagView;

        public CountryCodeViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            numberView = (TextView) view.findViewById(R.id.tv_number);
            contentView = view.findViewById(R.id.tv_content);
            flagView = (ImageView) view.findViewById(R.id.iv_pic);
            // Fonts are applied once per holder rather than on each bind, since every row uses the
            // same styling.
            FontManager.getInstance().applyRegular(nameView,numberView);
        }
    }
}
