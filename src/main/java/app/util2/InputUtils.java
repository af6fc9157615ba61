/*
 * Static helpers for identity numbers and the clipboard. They provide a length check, an age check
 * based on the birth date inside an 18-character number, a regular-expression format check, and a
 * copy to the system clipboard through the application context. The helpers share no state and can
 * be called in any order.
 */
package app.util2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.MainApplication;
import app.crypto.PairDecoder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputUtils {

    /**
     * 检查证件号长度是否合法
     */
    public static boolean isValidIdLength(String id) {
        // Accepts exactly the lengths 7, 8, 10, 15 or 18; a null id throws NullPointerException.
        if (id.length() != 7
                && id.length() != 8
                && id.length() != 10
                && id.length() != 15
                && id.length() != 18) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isAdultById(String userid){
        try{

            boolean isAdult = false;
            int cardidLength = userid.length();
            //18位证件号中第7到14位为出生日期
            if(cardidLength==18 ){
                // substring(6, length-4) on 18 characters yields eight characters, split as four
                // for the year, two for the month and two for the day, then rejoined with decoded
                // separators to fit the date pattern.
                String ageinfo = userid.substring(6,userid.length()-4);
                String birthday = ageinfo.substring(0,4)+PairDecoder.decodePair("", "")+ageinfo.substring(4,6)+PairDecoder.decodePair("", "")+ageinfo.substring(6,8);
                SimpleDateFormat sdf_birth = new SimpleDateFormat(PairDecoder.decodePair("", ""));
                Date birth = null;
                try {
                    // A failed parse leaves birth null, so dob.setTime throws and the outer catch
                    // makes the method return true.
                    birth = sdf_birth.parse(birthday);
                } catch (ParseException e) {

                }
                Calendar cal = Calendar.getInstance();
                Calendar dob = Calendar.getInstance();
                dob.setTime(birth);

                Integer calyear = cal.get(Calendar.YEAR);
                Integer dobyear = dob.get(Calendar.YEAR);
                // Compares year, then month, then day, and moves to the next field only on a tie:
                // a year gap of 19 returns true, 17 returns false, and 18 goes on to the months.
                Integer differyear = calyear - dobyear;
                if(differyear > 18){
                    return true;
                }else if (differyear < 18){
                    return false;
                }

                // Calendar months are zero-based on both sides, so the difference is unaffected.
                Integer calmonth = cal.get(Calendar.MONTH);
                Integer dobmonth = dob.get(Calendar.MONTH);
                Integer differmonth = calmonth - dobmonth;
                if(differmonth > 0){
                    return  true;
                }else if (differmonth < 0){
                    return false;
                }

                Integer calday = cal.get(Calendar.DAY_OF_MONTH);
                Integer dobday = dob.get(Calendar.DAY_OF_MONTH);
                Integer differday = calday - dobday;
                // Within the same month, a current day equal to or past the birth day counts as
                // adult.
                if(differday < 0){
                    return false;
                }
                isAdult = true;
                return isAdult;
            }
            //非18位的证件号不做年龄校验
            return true;
        }catch (Exception ex){
        }
        // Any exception, including one from a null id, also yields true.
        return true;
    }

    public static boolean copyToClipboard(String text){
        try {
            Context context = MainApplication.getApp();
            // Returns false instead of throwing when the service lookup or the copy fails.
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(PairDecoder.decodePair("", ""));
            ClipData clip = ClipData.newPlainText(PairDecoder.decodePair("", ""), text);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean matchesFormat(String userid){
        if(userid==null) return false;
        String regexString = PairDecoder.decodePair("", "");
        Pattern pattern = Pattern.compile(regexString);
        Matcher matcher = pattern.matcher(userid);
        // matches() requires the whole id to fit the pattern, not just a part of it.
        return matcher.matches();
    }
}
