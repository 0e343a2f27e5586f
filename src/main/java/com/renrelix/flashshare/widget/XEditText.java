package com.renrelix.flashshare.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.renrelix.flashshare.R;

/**
 * EditText that groups its input by a format such as "xxx-xxx-xxxx": each run of x is one group,
 * and the groups are joined with the separator, e.g. "123 456 7890" for separator " ". Input
 * beyond the format is dropped. The format and separator come from setFormatPattern or from the
 * layout (x_pattern, x_separator). getTextEx returns the text without separators.
 */
public class XEditText extends AppCompatEditText {

    private String separator = "";
    private int[] groups;
    private boolean cursorLocked;
    private boolean formatting;
    private XTextChangeListener xTextChangeListener;

    public XEditText(Context context) {
        super(context);
        init(context, null);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        addTextChangedListener(new FormatWatcher());
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XEditText);
            String pattern = a.getString(R.styleable.XEditText_x_pattern);
            String sep = a.getString(R.styleable.XEditText_x_separator);
            a.recycle();
            if (!TextUtils.isEmpty(pattern)) {
                setFormatPattern(pattern, sep);
            }
        }
    }

    /**
     * format: runs of 'x' (any case) are the groups, any other character splits them.
     */
    public void setFormatPattern(String format, String separator) {
        this.separator = separator == null ? "" : separator;
        groups = null;
        if (!TextUtils.isEmpty(format)) {
            String[] parts = format.split("[^xX]+");
            int count = 0;
            for (String part : parts) {
                if (part.length() > 0) {
                    count++;
                }
            }
            groups = new int[count];
            int i = 0;
            for (String part : parts) {
                if (part.length() > 0) {
                    groups[i++] = part.length();
                }
            }
        }
        Editable text = getText();
        if (text != null && text.length() > 0) {
            setText(text.toString());
        }
    }

    public String getTextEx() {
        Editable text = getText();
        if (text == null) {
            return "";
        }
        return strip(text.toString());
    }

    public void setCanMoveCursor(boolean canMoveCursor) {
        this.cursorLocked = !canMoveCursor;
        Editable text = getText();
        if (cursorLocked && text != null) {
            setSelection(text.length());
        }
    }

    public void setOnXTextChangeListener(XTextChangeListener listener) {
        this.xTextChangeListener = listener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (cursorLocked) {
            Editable text = getText();
            if (text != null && (selStart != text.length() || selEnd != text.length())) {
                setSelection(text.length());
            }
        }
    }

    private String strip(String s) {
        if (TextUtils.isEmpty(separator)) {
            return s;
        }
        return s.replace(separator, "");
    }

    private String format(String raw) {
        StringBuilder sb = new StringBuilder();
        int pos = 0;
        for (int g = 0; g < groups.length && pos < raw.length(); g++) {
            if (g > 0) {
                sb.append(separator);
            }
            int end = Math.min(pos + groups[g], raw.length());
            sb.append(raw, pos, end);
            pos = end;
        }
        return sb.toString();
    }

    private class FormatWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!formatting && xTextChangeListener != null) {
                xTextChangeListener.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!formatting && xTextChangeListener != null) {
                xTextChangeListener.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (formatting) {
                return;
            }
            if (groups != null && groups.length > 0) {
                String current = s.toString();
                int cursor = getSelectionEnd() < 0 ? current.length() : getSelectionEnd();
                // raw characters before the cursor keep the cursor after the same character
                int rawBeforeCursor = strip(current.substring(0, Math.min(cursor, current.length()))).length();
                String formatted = format(strip(current));
                if (!formatted.equals(current)) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                    setSelection(!cursorLocked ? cursorIndex(formatted, rawBeforeCursor) : formatted.length());
                }
            }
            if (xTextChangeListener != null) {
                xTextChangeListener.afterTextChanged(s);
            }
        }

        private int cursorIndex(String formatted, int rawCount) {
            int seen = 0;
            int i = 0;
            while (i < formatted.length() && seen < rawCount) {
                if (!TextUtils.isEmpty(separator) && formatted.startsWith(separator, i)) {
                    i += separator.length();
                } else {
                    i++;
                    seen++;
                }
            }
            return i;
        }
    }

    public interface XTextChangeListener {

        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(CharSequence s);
    }
}
