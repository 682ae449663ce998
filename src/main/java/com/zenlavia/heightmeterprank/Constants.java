/*
 * Holds shared static data and helpers for the prank screens. Parallel string arrays supply fake
 * readings, and entries at the same index belong together. getHashKey digests the app's signing
 * certificate into the static sign field. requestNewInterstitial then reads that field for every
 * ad request, so sign is state shared by all callers. shareResult renders a layout to a PNG on
 * external storage and offers it through the system share chooser.
 */
package com.zenlavia.heightmeterprank;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

public class Constants {

    /**
     * The last Base64 SHA digest computed by getHashKey. It stays null until one succeeds and
     * keeps its old value when a later call fails.
     */
    public static String sign=null;
    //Height Scanner
    public static String[] farenheitValues={"98.0","101.3","97.6","100.7","99.4","97.2","100.9","96.8","98.5","101.3","99.3"};
    /**
     * Same 11-entry length and order as the Fahrenheit list above, so one index gives one reading
     * in both scales: index 1 pairs 101.3 °F with 38.5 °C.
     */
    public static String[] celsiusValues={"36.6","38.5","36.4","38.1","37.4","36.2","38.2","36.0","36.9","38.5","37.4"};
    /**
     * The part after the dot is whole inches, not a decimal: "5.10" is 5 ft 10 in, and index 10 in
     * cmValues is 70 in × 2.54 = 177.80.
     */
    public static String[] feetValues={"5","5.1","5.2","5.3","5.4","5.5","5.6","5.7","5.8","5.9","5.10","5.11","6","6.1","6.2","6.3","6.4","6.5","6.6"};
    /**
     * Holds 19 entries, one per feetValues entry at the same index. Index 0 is 5 ft = 60 in × 2.54
     * = 152.40 cm, and each later entry adds one inch, or 2.54 cm.
     */
    public static String[] cmValues={"152.40","154.94","157.48","160.02","162.56","165.10","167.64","170.18","172.72","175.26","177.80","180.34","182.88","185.42","187.96","190.50","193.04","195.58","198.12"};

    /**
     * Holds 11 drawables, one per temperature index, and all of them are the same image.
     */
    public static int[] tempImages = new int[] {
            R.drawable.height_girl, R.drawable.height_girl,R.drawable.height_girl, R.drawable.height_girl,R.drawable.height_girl, R.drawable.height_girl,R.drawable.height_girl,
            R.drawable.height_girl,R.drawable.height_girl,R.drawable.height_girl,R.drawable.height_girl};

    /**
     * Returns true whenever the system reports an active network. The NetworkInfo is only
     * null-checked; it is not asked whether it is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return true;
    }

    /**
     * Returns the Base64 text of a SHA digest over the first signing certificate of packageName,
     * and also stores it in sign. Base64.DEFAULT ends the text with a newline. If the package is
     * not found, the algorithm is missing or no signatures exist, nothing is stored and the
     * earlier sign value is returned, which is null on a first call.
     */
    public static String getHashKey(Context context, String packageName){
        try {
            // The GET_SIGNATURES flag is what makes the platform fill in info.signatures.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // Only the first signing certificate is used
            if (signatures.length > 0) {
                Signature signature = signatures[0];
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                sign = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.e("MY KEY HASH:", sign);
                return sign;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("MY KEY HASH:", "NAME NOT FOUND");

        } catch (NoSuchAlgorithmException e) {
            Log.e("MY KEY HASH:", "NO SUCH ALGORITHM");
        }
        return sign;
    }

    /**
     * Refreshes sign first, because the request registers it as a test device. The ad then loads
     * asynchronously into the given InterstitialAd, and its isLoaded reports when the ad is ready.
     */
    public static void requestNewInterstitial(Context context, String packageName, InterstitialAd mInterstitialAd) {
        getHashKey(context, packageName);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(sign)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Captures the layout's current drawing into a Bitmap, saves it as a PNG under BPPrank on
     * external storage, and opens a share chooser for the file.
     */
    public static void shareResult(Context context, RelativeLayout image){

        image.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(image.getDrawingCache());
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        bytes.toByteArray();
        try{
            String path = Environment.getExternalStorageDirectory().toString();
            File imgDirectory = new File( Environment.getExternalStorageDirectory() +"/BPPrank/");
            // The mkdirs result is not checked. If the folder is absent, the FileOutputStream
            // throws and the catch below reports it.
            imgDirectory.mkdirs();
            Calendar c = Calendar.getInstance();
            int seconds = c.get(Calendar.SECOND);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int min = c.get(Calendar.MINUTE);

            // The name is year-month-day-hour-minute-second without zero padding. MONTH is
            // zero-based, hence the +1. Two shares within the same second get the same name, and
            // the later one overwrites the earlier file.
            String imageName = c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH)+1)+"-"+c.get(Calendar.DAY_OF_MONTH)+"-"+hour+"-"+min+"-"+seconds;

            final File file = new File(path, "/BPPrank/"+imageName+".png");
            OutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file));
            // startActivity returns at once, and the chooser appears only after this method ends.
            context.startActivity(Intent.createChooser(intent, "Share image using"));
            fOut.close();

        }catch (Exception e){
            // Any failure leaves the user with no share sheet, so it is shown in a toast.
            e.printStackTrace();
            Toast.makeText(context, "Not shared: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    //Blood Prank Data
    public static String[] sysValues={"120","115","125","110","130","105","135","112","140","107","145","150","111","122","117","132","118","141","124","113"};
    /**
     * Systolic, diastolic, pulse and comment arrays each hold 20 entries in matching order. Index
     * 0, for example, reads 120/80 with pulse 71 and the comment normal.
     */
    public static String[] diaValues={"80","78","82","76","85","75","87","74","89","73","91","72","79","81","77","83","80","86","93","88"};
    public static String[] pulValues={"71","70","73","71","72","69","73","70","73","68","73","69","70","72","71","67","71","70","72","71"};
    public static String[] commentsValues={"normal","normal","normal","normal","normal","low","nomral","normal","high","normal","high","high","normal","normal","normal","normal","normal","high","normal","normal"};

    //Sugar Prank Data
    public static String[] beforeMealValues={"80","99","83","92","82","95","86","91","87","97","84","100","89","96","90","94","98","88","87","95"};
    /**
     * Both meal lists have 20 entries, so index 0 pairs 80 before a meal with 133 after it.
     */
    public static String[] afterMealValues={"133","188","127","180","130","144","166","173","152","178","125","179","157","149","169","184","193","141","155","171"};
    /**
     * This list has only 6 groups, so an index taken for the 20-entry lists above must be bounded
     * to 0..5 before it is used here.
     */
    public static String[] bloodGroupValues={"A+","B+","AB+","O+","A-","B-"};

}
