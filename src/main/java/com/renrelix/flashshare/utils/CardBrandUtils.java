/*
 * Works out a card brand from the leading digits of a card number and styles card views with the
 * matching logo and backgrounds. getCardBrandIndex tests the number against an ordered list of
 * regular expressions and returns the index of the first match, or the list length when none
 * match. The two apply methods first strip spaces, then map each index to fixed resources through
 * a switch. applyCardBrandStyle sets front and back logos plus three backgrounds, while
 * applyCardBrandLogo sets only the front logo and front background. applyDefaultCardStyle hides
 * both logos and uses the same backgrounds as the no-match case.
 */
package com.renrelix.flashshare.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrelix.flashshare.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every pattern is anchored with ^ and $ and ends in [0-9]{0,}, so it matches any all-digit string
 * that begins with the brand's prefix, even a partly typed one; e.g. "4" alone is Visa. An empty
 * string or one containing non-digits, such as hyphens, matches nothing. In the Diners pattern,
 * [0-59] is the set 0 to 5 plus 9.
 */
public class CardBrandUtils {
    // Index order: UnionPay, Visa, MasterCard, American Express, Diners Club, Discover, JCB
    private static String[] CARD_PATTERNS = {
            "^(62212[6-9]|6221[3-9]|622[2-8]|6229[01]|62292[0-5])[0-9]{0,}$",
            "^4[0-9]{0,}$",
            "^(5[1-5]|222[1-9]|22[3-9]|2[3-6]|27[01]|2720)[0-9]{0,}$",
            "^3[47][0-9]{0,}$",
            "^3(?:0[0-59]{1}|[689])[0-9]{0,}$",
            "^(6011|65|64[4-9])[0-9]{0,}$",
            "^(?:2131|1800|35)[0-9]{0,}$"
    };
    /**
     * Both logos are made visible first, undoing applyDefaultCardStyle. Index 7 is the no-match
     * value, so every result of getCardBrandIndex has a case. A null cardNumber throws on
     * replaceAll.
     */
    public static void applyCardBrandStyle(String cardNumber, ImageView ivFrontBankLogo, ImageView ivBackBankLogo, LinearLayout llFrontBg, LinearLayout llBackBg, LinearLayout llBg) {
        ivFrontBankLogo.setVisibility(View.VISIBLE);
        ivBackBankLogo.setVisibility(View.VISIBLE);
        // Only spaces are removed; e.g. "4111 1111" becomes "41111111", giving index 1, the Visa
        // logo and img_card_bg3.
        int index = CardBrandUtils.getCardBrandIndex(cardNumber.replaceAll(" ", ""));

        switch (index) {
            case 1:
                ivFrontBankLogo.setImageResource(R.mipmap.img_cards_visa);
                ivBackBankLogo.setImageResource(R.mipmap.img_cards_visa);

                llFrontBg.setBackgroundResource(R.mipmap.img_card_bg3);
                llBackBg.setBackgroundResource(R.mipmap.img_card_bg3);
                llBg.setBackgroundResource(R.drawable.shape_shadow_card3_bg);
                break;

            case 2:
                ivFrontBankLogo.setImageResource(R.mipmap.img_cards_master);
                ivBackBankLogo.setImageResource(R.mipmap.img_cards_master);

                llFrontBg.setBackgroundResource(R.mipmap.img_card_bg5);
                llBackBg.setBackgroundResource(R.mipmap.img_card_bg5);
                llBg.setBackgroundResource(R.drawable.shape_shadow_card5_bg);
                break;

            case 3:
                ivFrontBankLogo.setImageResource(R.mipmap.img_cards_ae);
                ivBackBankLogo.setImageResource(R.mipmap.img_cards_ae);

                llFrontBg.setBackgroundResource(R.mipmap.img_card_bg1);
                llBackBg.setBackgroundResource(R.mipmap.img_card_bg1);
                llBg.setBackgroundResource(R.drawable.shape_shadow_card1_bg);
                break;

            case 4:
                ivFrontBankLogo.setImageResource(R.mipmap.img_cards_dinnerclub);
                ivBackBankLogo.setImageResource(R.mipmap.img_cards_dinnerclub);

                llFrontBg.setBackgroundResource(R.mipmap.img_card_bg4);
                llBackBg.setBackgroundResource(R.mipmap.img_card_bg4);
                llBg.setBackgroundResource(R.drawable.shape_shadow_card4_bg);
                break;

            case 5:
                ivFrontBankLogo.setImageResource(R.mipmap.img_cards_discover);
                ivBackBankLogo.setImageResource(R.mipmap.img_cards_discover);

                llFrontBg.setBackgroundResource(R.mipmap.img_card_bg7);
                llBackBg.setBackgroundResource(R.mipmap.img_card_bg7);
                llBg.setBackgroundResource(R.drawable.shape_shadow_card7_bg);
                break;

            case 6:
                ivFrontBankLogo.setImageResource(R.mipmap.img_cards_jcb);
                ivBackBankLogo.setImageResource(R.mipmap.img_cards_jcb);

                llFrontBg.setBackgroundResource(R.mipmap.img_card_bg2);
                llBackBg.setBackgroundResource(R.mipmap.img_card_bg2);
                llBg.setBackgroundResource(R.drawable.shape_shadow_card2_bg);
                break;

            case 0:
                ivFrontBankLogo.setImageResource(R.mipmap.img_cards_unionpay);
                ivBackBankLogo.setImageResource(R.mipmap.img_cards_unionpay);

                llFrontBg.setBackgroundResource(R.mipmap.img_card_bg8);
                llBackBg.setBackgroundResource(R.mipmap.img_card_bg8);
                llBg.setBackgroundResource(R.drawable.shape_shadow_card8_bg);
                break;

            case 7:
                ivFrontBankLogo.setImageResource(R.mipmap.img_cards_unknown);
                ivBackBankLogo.setImageResource(R.mipmap.img_cards_unknown);

                llFrontBg.setBackgroundResource(R.mipmap.img_card_bg6);
                llBackBg.setBackgroundResource(R.mipmap.img_card_bg6);
                llBg.setBackgroundResource(R.drawable.shape_shadow_card6_bg);
                break;
        }
    }

    /**
     * Unlike index 7 in applyCardBrandStyle, the logos are hidden here instead of showing
     * img_cards_unknown; the three backgrounds are the same as that case.
     */
    public static void applyDefaultCardStyle(ImageView ivFrontBankLogo, ImageView ivBackBankLogo, LinearLayout llFrontBg, LinearLayout llBackBg, LinearLayout llBg) {
        ivFrontBankLogo.setVisibility(View.GONE);
        ivBackBankLogo.setVisibility(View.GONE);
        llFrontBg.setBackgroundResource(R.mipmap.img_card_bg6);
        llBackBg.setBackgroundResource(R.mipmap.img_card_bg6);
        llBg.setBackgroundResource(R.drawable.shape_shadow_card6_bg);
    }

    // Returns the index of the first matching pattern, or 7 when no brand matches
    public static int getCardBrandIndex(String cardNumber) {
        for(int index = 0; index < CARD_PATTERNS.length; index++) {
            // matches() needs the whole string to fit the pattern; e.g. "3530" fails patterns 0 to
            // 5, since Amex needs 34 or 37 and Diners needs 30, 36, 38 or 39, then matches JCB's
            // "35" and returns 6. "6011" returns 5.
            Pattern pattern = Pattern.compile(CARD_PATTERNS[index]);
            Matcher matcher = pattern.matcher(cardNumber);
            if(matcher.matches()) return index;
        }
        return CARD_PATTERNS.length;
    }

    /**
     * Front-only counterpart of applyCardBrandStyle, with the same index-to-resource mapping. It
     * does not change logo visibility, so a logo hidden by applyDefaultCardStyle stays hidden.
     */
    public static void applyCardBrandLogo(String cardNumber, LinearLayout llFrontBg, ImageView ivFrontBankLogo) {
        int index = CardBrandUtils.getCardBrandIndex(cardNumber.replaceAll(" ", ""));

        switch (index) {
            case 1:
                ivFrontBankLogo.setImageResource(R.mipmap.img_cards_visa);
                llFrontBg.setBackgroundResource(R.mipmap.img_card_bg3);
                break;

            case 2:
                ivFrontBankLogo.setImageResource(R.mipmap.img_cards_master);
                llFrontBg.setBackgroundResource(R.mipmap.img_card_bg5);
                break;

            case 3:
                ivFrontBankLogo.setImageResource(R.mipmap.img_cards_ae);
                llFrontBg.setBackgroundResource(R.mipmap.img_card_bg1);
                break;

            case 4:
                ivFrontBankLogo.setImageResource(R.mipmap.img_cards_dinnerclub);
                llFrontBg.setBackgroundResource(R.mipmap.img_card_bg4);
                break;

            case 5:
                ivFrontBankLogo.setImageResource(R.mipmap.img_cards_discover);
                llFrontBg.setBackgroundResource(R.mipmap.img_card_bg7);
                break;

            case 6:
                ivFrontBankLogo.setImageResource(R.mipmap.img_cards_jcb);
                llFrontBg.setBackgroundResource(R.mipmap.img_card_bg2);
                break;

            case 0:
                ivFrontBankLogo.setImageResource(R.mipmap.img_cards_unionpay);
                llFrontBg.setBackgroundResource(R.mipmap.img_card_bg8);
                break;

            case 7:
                ivFrontBankLogo.setImageResource(R.mipmap.img_cards_unknown);
                llFrontBg.setBackgroundResource(R.mipmap.img_card_bg6);
                break;
        }
    }
}
