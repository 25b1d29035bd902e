/*
 * Static helpers with no shared state: time formatting, screen metrics, Base64 conversion of files
 * and images, decryption of Base64 strings, caching voice message bodies as files, an
 * installed-package check and drawing text onto a bitmap. Each method stands alone. The only
 * internal call chains are decode(String) into decode(byte[]), decodeMessage into saveFile, and
 * drawTextToCenter into drawTextToBitmap.
 */
package com.norribex.im.control;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.norribex.im.ChangYanApp;
import com.norribex.im.net.MD5Util;
import com.norribex.im.ui.IsplayHelper;
import com.tencent.bugly.crashreport.CrashReport;

import io.rong.common.RLog;
import io.rong.imlib.common.SavePathUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Tools {
    /**
     * 转换当前时间成固定格式
     */
    public static String timeChange(String formatterType, long mmss){
        // Formats epoch milliseconds with the given SimpleDateFormat pattern in the default time
        // zone and locale; an invalid pattern throws IllegalArgumentException.
        Date date = new Date();
        date.setTime(mmss);
        String formatter = formatterType;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatter);
        return simpleDateFormat.format(date);
    }
    /**
     * 获取屏幕显示参数
     */
    public static DisplayMetrics metrics(Activity activity){
        DisplayMetrics metrics = new DisplayMetrics();
        // With a null activity the metrics are returned unfilled, so callers get zero sizes.
        if(activity!=null)
        {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        return metrics;
    }

    /**
     * 豪秒转成文本显示
     * @param time 豪秒
     */
    public static String timeChange( long time) {
        // Splits time into day, hour, minute, second and millisecond parts; 125000 ms gives 0, 0,
        // 2, 5 and 0.
        long day = time/(24*60*60*1000);
        long hour = (time-day*(24*60*60*1000))/(60*60*1000);
        long minute = (time-hour*(60*60*1000)-day*(24*60*60*1000))/(60*1000);
        long second = (time-day*(24*60*60*1000)-hour*(60*60*1000)-(minute*(60*1000)))/(1000);
        long mm=(time-day*(24*60*60*1000)-hour*(60*60*1000)-minute*(60*1000)-(second*(1000)))%1000;
        // Total whole minutes, not capped at 60.
        long mmss = time/60000;
        String data=(day<10?"0":"")+(day);
        String data1=(hour<10?"0":"")+(hour);
        String data2=(minute<10?"0":"")+(minute);
        String data3=(second<10?"0":"")+(second);
        String data4=(mm<10?"0":"")+(mm);
        String data5=(mm<100?"0":"")+(data4);
        // The result is minutes:seconds. 125000 ms gives 02:05, and 3725000 ms (1 h 2 min 5 s)
        // gives 62:05, because the minutes are the total count.
        String returnTime=String.format("%02d:%02d", mmss ,second);

        return returnTime;
    }

    /**
     * 解密字符串
     *
     * @param src 需要解密的字符串
     * @return 解密后的字符串
     * @throws Exception
     */
    private static byte[] decode(byte[] src) throws Exception {
        // Builds a DES key and IV from fixed byte strings and decrypts src in one call; any
        // failure is rethrown wrapped in a plain Exception.
        try {
            DESKeySpec dks = new DESKeySpec("CHANGEME".getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");
            IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            return cipher.doFinal(src);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    /**
     * 根据不同的系统对字符串解密
     *
     * @param src 需要解密的字符串
     * @return 返回解密后的字符串
     */
    public static String decode(String src) {
        // Returns an empty string on any failure, including bad Base64 or failed decryption, so
        // the caller cannot tell a failure from empty plaintext.
        String decodeResult = "";
        try {
            byte[] result = null;
            if (System.getProperty("os.name") != null
                    && (System.getProperty("os.name").equalsIgnoreCase("sunos") ||
                    System.getProperty("os.name").equalsIgnoreCase("linux")))
                result = decode(Base64.decode(src, Base64.DEFAULT));
            else
                result = decode(Base64.decode(src, Base64.DEFAULT));
            // The decrypted bytes become text in the platform default charset.
            decodeResult = new String(result);
        } catch (Exception e) {
        }
        return decodeResult;
    }

    //    将图片转换成base64编码
    public static String imageToBase64(String path) {
        // A null or empty path returns null, and a read failure also returns null after printing
        // the trace.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        // Holds the Base64 text of the whole file. NO_CLOSE does not turn off wrapping, so the
        // encoder inserts a newline every 76 characters.
        String result = null;
        try {
            is = new FileInputStream(path);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //读入数组
            is.read(data);
            //编码
            result = Base64.encodeToString(data,Base64.NO_CLOSE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * base64字符串转化成图片
     *
     * @param imgStr      base64字符串
     * @param imgFilePath 图片存放路径
     */
    public static void decoderBase64File(String imgStr, String imgFilePath) {
        // Decoding happens before the try, so invalid Base64 throws IllegalArgumentException to
        // the caller, while file errors are only printed. Any existing file at the path is
        // overwritten.
        byte[] b = Base64.decode(imgStr,Base64.DEFAULT);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imgFilePath);
            out.write(b);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 把字符串保存为一个文件
     */
    public static void toFile(String b, String outputFile) {
        FileOutputStream fos = null;
        try {
            // The string is written in the platform default charset; any failure, including a null
            // string, goes to the crash reporter and is not thrown.
            byte[] data= b.getBytes();
            fos = new FileOutputStream(outputFile);
            fos.write(data);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                CrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * Caches a voice message body as an .amr file and returns its file Uri. The folder is the save
     * path under the app files directory, plus the MD5Util.encrypt of VoiceURL, plus voice; the
     * file name is VoiceURL plus .amr.
     */
    public static Uri decodeMessage(String VoiceURL, String message) {
        String DecodUri = MD5Util.encrypt(VoiceURL);
        Uri uriPath = Uri.parse(SavePathUtils.getSavePath(ChangYanApp.getApplication().getFilesDir().getAbsolutePath()) + File.separator + DecodUri);
        String fileName = VoiceURL + ".amr";
        File file = new File(uriPath.toString() + File.separator + "voice" + File.separator + fileName);
        // Writes only when there is a body and no cached file yet, so a second call with the same
        // VoiceURL reuses the existing file.
        if (!TextUtils.isEmpty(message) && !file.exists()) {
            try {
                byte[] bytes = Base64.decode(message,Base64.NO_WRAP);
                file = saveFile(bytes, uriPath.toString() + File.separator + "voice" + File.separator, fileName);
            } catch (IllegalArgumentException e) {
                RLog.e("VoiceMessageHandler", "afterDecodeMessage Not Base64 Content!");
                RLog.e("VoiceMessageHandler", "IllegalArgumentException ", e);
            } catch (IOException e) {
                RLog.e("VoiceMessageHandler", "IOException ", e);
            }
        }
        // The Uri is returned even when decoding or writing failed, so the file it names may not
        // exist.
        return Uri.fromFile(file);
    }

    /**
     * path must end with a separator, because the file name is appended directly. A failed mkdirs
     * is only logged, and the FileOutputStream below then throws.
     */
    private static File saveFile(byte[] bytes, String path, String fileName) throws IOException {
        File folders = new File(path);
        if (!folders.exists()) {
            if (!folders.mkdirs()) {
                RLog.e("VoiceMessageHandler", "Created folders unSuccessfully");
            }
        }
        File realFile = new File(path + fileName);
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(realFile));
        try {
            bufferedOutputStream.write(bytes);
            bufferedOutputStream.flush();
        } finally {
            // Closing in finally releases the stream even if write throws, and that IOException
            // still reaches the caller.
            bufferedOutputStream.close();
        }
        return realFile;
    }
    /**
     * 检查手机上是否安装了指定的软件
     * @param packageName：应用包名
     */
    public static boolean isAvilible(Context context, String packageName){
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if(packageInfos != null){
            // Gives true only for an exact package-name match; a null package list gives false.
            for(int i = 0; i < packageInfos.size(); i++){
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * 在指定图片上画文字
     *
     * @param context  上下文
     * @param bitmap   源图片
     * @param gText    要添加的文字
     * @param gTextDp    字号
     * @param gTextRes 颜色资源
     * @return 新的位图
     */
    public static Bitmap drawTextToCenter(Context context, Bitmap bitmap, String gText, int gTextDp, int gTextRes) {
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(gTextRes));//这里可以设置不同的颜色,在xml里面获取
        paint.setTextSize(IsplayHelper.dp2px(context, gTextDp));// 设置字体,这里可以自己设置合适的
        paint.setAntiAlias(true);// 去锯齿
        paint.setFilterBitmap(true);// 对位图进行滤波处理
        Rect bounds = new Rect();
        // gText must not be null; its measured bounds size the centring below.
        paint.getTextBounds(gText, 0, gText.length(), bounds);//得到字符串长度
        // Centres the text width; for example, a 400 x 300 bitmap with 120 x 40 text bounds gives
        // x = (400 - 120) / 2 = 140.
        int from = (bitmap.getWidth() - bounds.width()) / 2;// 居中显示
        // Puts the baseline at the shared vertical centre, then 50 px higher; the same example
        // gives (300 + 40) / 2 - 50 = 120.
        int y = (bitmap.getHeight() + bounds.height()) / 2-50;//居中显示
        return drawTextToBitmap(context, bitmap, gText, paint, bounds, from, y, gTextRes);
    }

    private static Bitmap drawTextToBitmap(Context context,
                                           Bitmap bitmap,
                                           String gText,
                                           Paint paint,
                                           Rect bounds,
                                           int paddingLeft,
                                           int paddingTop,
                                           int colorRes ) {

        Bitmap.Config bitmapConfig = bitmap.getConfig();

        // set default bitmap config if none
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }

        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        bitmap = bitmap.copy(bitmapConfig, true);
        // paddingTop is used as the text baseline, not as its top edge.
        Canvas canvas = new Canvas(bitmap);

        // draw text to the Canvas
        canvas.drawText(gText, paddingLeft, paddingTop, paint);

        // Returns the mutable copy with the text drawn on it; the caller's bitmap is left
        // unchanged.
        return bitmap;
    }
}
