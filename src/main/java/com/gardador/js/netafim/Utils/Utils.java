package com.gardador.js.netafim.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Small helpers shared by every screen: toasts, the network check, message dialogs and the date
 * formats of the pickers (dd-MM-yyyy) and of the server (yyyy-MM-dd).
 */
public class Utils {

    public static void ShowToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A picked date dd-MM-yyyy as the server takes it, yyyy-MM-dd. Text that is no such date comes
     * back as it is.
     */
    public static String showDBDate(String date) {
        return convert(date, "dd-MM-yyyy", "yyyy-MM-dd");
    }

    /**
     * A stored date yyyy-MM-dd as the pickers show it, dd-MM-yyyy.
     */
    public static String showNormalDate(String date) {
        return convert(date, "yyyy-MM-dd", "dd-MM-yyyy");
    }

    private static String convert(String date, String from, String to) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat in = new SimpleDateFormat(from, Locale.US);
        in.setLenient(false);
        try {
            return new SimpleDateFormat(to, Locale.US).format(in.parse(date.trim()));
        } catch (ParseException e) {
            return date;
        }
    }

    public static void showMessageDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static String doubleDigitNumber(int number) {
        return number < 10 ? "0" + number : "" + number;
    }

    /** True when the text reads as a number, such as an entered area; false for null. */
    public static boolean isNumber(String value) {
        if (value == null) {
            return false;
        }
        try {
            Float.parseFloat(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The text escaped for use between the quotes of a hand-built JSON string value. */
    public static String jsonEscape(String value) {
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }
}
