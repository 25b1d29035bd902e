/*
 * Uploads local files to one storage bucket through a single shared OSS client and reports the
 * public address of each stored object. getInstance builds the one instance on first use; that
 * build reads the endpoint from settings and configures the client once. beginupload starts an
 * upload at once and reports only its end result. uploadMedia queues uploads on one background
 * thread so they run one after another, and it also reports percent progress. Both methods name
 * objects the same way and build the address from the endpoint and the object key.
 */
package com.norribex.im.control;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.norribex.im.R;
import com.norribex.im.net.HttpClientManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OssService {
    private Context context;
    /**
     * Set by the first getInstance call; later calls return it unchanged and ignore their context
     * argument.
     */
    private static OssService _instance;
    private static final String accessKeyId = "YOUR_ACCESS_KEY_ID";//访问密钥ID
    private static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";//访问密钥
    private static final String bucketName = "cy-user";//空间名称

    private String endpoint;   // OSS的访问域名: setting HttpClientManager.OSS_ENDPOINT (scheme://host[:port])
    private OSS oss;
    /**
     * Has one worker thread, and each queued uploadMedia task blocks until its upload ends, so
     * uploads run strictly in the order they were submitted.
     */
    private ExecutorService singleThreadExecutor;

    /**
     * Creates the shared instance on first use, and the client, endpoint and executor are built
     * only then, so an endpoint setting saved later is not picked up by this instance.
     */
    public static OssService getInstance(Context context) {
        if (_instance == null) {
            _instance = new OssService(context);
        }
        return _instance;
    }

    private OssService(Context context) {
        this.context = context;
        initOSSClient();
    }

    private void initOSSClient() {
        //实例化OSS配置
        OSSPlainTextAKSKCredentialProvider ossCredentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        // 连接超时15秒
        conf.setConnectionTimeout(15 * 1000);
        // socket超时15秒
        conf.setSocketTimeout(15 * 1000);
        // 最大并发请求数
        conf.setMaxConcurrentRequest(8);
        // 失败后最大重试次数
        conf.setMaxErrorRetry(2);

        // An endpoint saved under the settings preferences takes priority; the string resource is
        // used only when none has been saved.
        endpoint = context.getSharedPreferences(HttpClientManager.SETTINGS, Context.MODE_PRIVATE).getString(HttpClientManager.OSS_ENDPOINT, context.getString(R.string.c_oss_endpoint));
        conf.setIpWithHeader(Uri.parse(endpoint).getAuthority()); // Host header when the endpoint is an IP
        oss = new OSSClient(context, endpoint, ossCredentialProvider, conf);
        singleThreadExecutor=Executors.newSingleThreadExecutor();
    }

    /**
     * 上传文件，成功后回调文件的https地址
     */
    public void beginupload(String isName, String isFile, final ProgressCallback progressCallback) {
        // The extension defaults to png when no path is given. Otherwise it is the text after the
        // last dot: /a/b.jpg gives jpg, and a path with no dot gives the whole path.
        String name = "png";
        if (isFile != null && !isFile.equals("")) {
            String lu[] = isFile.split("\\.");
            name = lu[lu.length - 1];
        }

        // The key is the folder, a slash, the millisecond time and a random number from 1000 to
        // 9999. The random part is random*9+1, which lies in [1,10), times 1000 and truncated.
        // With isName avatar, time 123 and random 4567, the key is avatar/1234567.jpg.
        final String objectname = isName + "/" + String.valueOf(System.currentTimeMillis()) + String.valueOf((int) ((Math.random() * 9 + 1) * 1000)) + "." + name;
        if (objectname != null && !objectname.equals("")) {
            PutObjectRequest put = new PutObjectRequest(bucketName, objectname, isFile);
            // With a null or empty file path nothing is uploaded and progressCallback is never
            // called.
            if (isFile != null && !isFile.equals("")) {
                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest putObjectRequest, long l, long l1) {
                    }
                });
                // Returns at once; the result arrives later through this callback.
                oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                        Log.d("OSS-Service", putObjectRequest.getUploadFilePath());
                        if (progressCallback != null) {
                            // The address is the endpoint plus the key; the bucket name is not
                            // part of it.
                            String URL = endpoint + "/" + objectname;
                            progressCallback.onProgressCallback(100, URL);
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                        if (progressCallback != null) {
                            // Failure is reported as progress 0 with an empty path, so callers
                            // should test the path rather than wait for an exception.
                            progressCallback.onProgressCallback(0, "");
                        }
                        // Only the client-side exception is printed; a service-side error goes no
                        // further than this callback.
                        if (e != null) {
                            e.printStackTrace();
                        }
                    }

                });
            }
        } else {
            return;
        }
    }

    /**
     * 在单线程中上传文件，并回调上传进度
     */
    public void uploadMedia(String isName, String isFile,  final UploadCallBack uploadCallBack) {
        // Uses the same extension and key rules as beginupload.
        String name = "png";
        if (isFile != null && !isFile.equals("")) {
            String lu[] = isFile.split("\\.");
            name = lu[lu.length - 1];
        }

        final String objectname = isName + "/" + String.valueOf(System.currentTimeMillis()) +
                String.valueOf((int) ((Math.random() * 9 + 1) * 1000)) + "." + name;

        if (objectname != null && !objectname.equals("")) {
            final PutObjectRequest put = new PutObjectRequest(bucketName, objectname, isFile);

            if (isFile != null && !isFile.equals("")) {
                // The request is built on the caller's thread, then configured and sent on the
                // single worker thread.
                singleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                            @Override
                            public void onProgress(PutObjectRequest putObjectRequest, long l, long l1) {
                                // Gives the percent of bytes sent: 512 of 2048 gives 25.0. Because
                                // this is double division, a total of 0 gives NaN or Infinity
                                // instead of throwing.
                                double b = (double)l*1.0/(double)l1*100;
                                if(uploadCallBack != null) {
                                    uploadCallBack.onProgressCallback(b);
                                }
                            }
                        });

                        OSSAsyncTask task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest putObjectRequest,
                                                  PutObjectResult putObjectResult) {
                                Log.d("OSS-Service", putObjectRequest.getUploadFilePath());

                                // An exception thrown by the caller's onSuccess is caught and
                                // printed here instead of propagating into the upload library.
                                try {
                                    if (uploadCallBack != null) {
                                        String URL = endpoint + "/" + objectname;
                                        uploadCallBack.onSuccess(URL);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(PutObjectRequest putObjectRequest,
                                                  ClientException e,
                                                  ServiceException e1) {
                                if (uploadCallBack != null) {
                                    uploadCallBack.onFailure();
                                }
                                // Posts both the client-side and the service-side exception to the
                                // crash reporter.
                                CrashReport.postCatchedException(e);
                                CrashReport.postCatchedException(e1);
                                if (e != null) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Blocks the worker until this upload finishes. This is what serialises
                        // queued uploads; without it, the next task would start at once.
                        task.waitUntilFinished();
                    }
                });

            }
        }
    }

    /**
     * Used by beginupload, which calls it once with 100 and the address on success, or with 0 and
     * an empty string on failure.
     */
    public interface ProgressCallback {
        void onProgressCallback(double progress, String remotePath);
    }

    /**
     * Used by uploadMedia: onProgressCallback may fire many times with a percentage, followed by
     * one call to onSuccess or onFailure.
     */
    public interface UploadCallBack {
        void onSuccess(String remotePath);
        void onFailure();
        void onProgressCallback(double progress);
    }
}
