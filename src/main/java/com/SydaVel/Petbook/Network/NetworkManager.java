/*
 * Sends every API call as an encrypted JSON POST and hands the decrypted, parsed reply to a
 * ResultCallback. postRequest serializes a MotherRequest subclass and encrypts it through the
 * native Encryption library. It posts the result with one shared AsyncHttpClient, then decrypts
 * the reply and parses it into the caller's MotherResult subclass. The server code -600 opens the
 * login screen instead of reaching the callback. uploadFile builds a StorageUploadRequest from a
 * local file and sends it through postRequest, and local failures reach the callback as a
 * failedResult with status -1.
 */
package com.SydaVel.Petbook.Network;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.SydaVel.Petbook.Activity.LoginActivity;
import com.SydaVel.Petbook.Manager.GlobalManager;
import com.SydaVel.Petbook.Manager.PetbookApplication;
import com.SydaVel.Petbook.Manager.ProfileManager;
import com.SydaVel.Petbook.Network.model.Request.MotherRequest;
import com.SydaVel.Petbook.Network.model.Request.Storage.StorageUploadObject;
import com.SydaVel.Petbook.Network.model.Request.Storage.StorageUploadRequest;
import com.SydaVel.Petbook.Network.model.Result.MotherResult;
import com.SydaVel.Petbook.Network.model.Result.StorageResult.StorageUploadResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.Base64;
import com.google.common.hash.Hashing;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class NetworkManager {

    /** 加载加密库*/
    static
    {
        // Runs once when the class initializes; if the library cannot be loaded, the class fails
        // to initialize and no request can be sent.
        System.loadLibrary("Encryption");
    }
    private native byte[] decrypt(String decryptString);

    /**
     * Both native methods work on text: the JSON string is encrypted and its bytes read as UTF-8,
     * and the UTF-8 response body is decrypted to bytes read as UTF-8 again.
     */
    public native byte[] encrypt(String encryptString);




    /** 线程安全单例模式指针*/
    private volatile static NetworkManager instance;

    /** gson对象*/
    private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    /** HttpClient对象*/
    private static AsyncHttpClient httpClient = new AsyncHttpClient();

    /** 私有化构造方法*/
    private NetworkManager(){

    }

    /** 获取NetworkManager单例对象*/
    public static NetworkManager getInstance(){
        // Double-checked locking: the outer check skips the lock once an instance exists, the
        // inner check stops two threads both creating one, and volatile publishes the finished
        // object.
        if (instance==null){
            synchronized (NetworkManager.class){
                if (instance==null){
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    /**
     * 发送Post数据
     * @param path api接口路径
     * @param body POST body对象(都是motherRequest的子类)
     * @param resultClass API结果校验类(必须是MotherResult的子类)
     * @param resultCallback 回调对象
     * */
    public void postRequest(final String path, final MotherRequest body, final Class resultClass, final ResultCallback resultCallback){

        StringEntity entity = null;
        //加密JSON数据
        String jsonString = new Gson().toJson(body);

        try {
            // The body was serialized with a default Gson, so the shared gson's date format
            // applies only to parsing replies, not to requests.
            byte[] bytesEncode = encrypt(jsonString);
            String encryptString = new String(bytesEncode,"UTF-8");
            entity = new StringEntity(encryptString);
            entity.setContentType("application/json");
            System.out.print(encryptString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        httpClient.post(null, "http://api.example:8080/Api/" + path
                ,entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {

                    //解密响应数据
                    String encryptedResponse = new String(responseBody, "UTF-8");
                    byte[] responseData = decrypt(encryptedResponse);
                    String response = new String(responseData, "UTF-8");

                    // An empty decrypted reply is dropped and the callback is never called.
                    if (response.length()>0){
                        // resultClass must be a MotherResult subclass, or this cast throws.
                        MotherResult result = (MotherResult) gson.fromJson(response,resultClass);


                        Log.v("解密", "API: " + path + " \t" + GlobalManager.gson.toJson(result));


                        Integer status = result.getBstatus().getCode();

                        //-600: 跳转登录页面
                        if (status.intValue()==-600){
                            try {
                                ComponentName topActivity = ((ActivityManager) PetbookApplication.context.getSystemService(Context.ACTIVITY_SERVICE))
                                        .getRunningTasks(1).get(0).topActivity;
                                // Redirects only when a non-empty token is held and LoginActivity
                                // is not already on top, so repeated -600 replies do not stack
                                // login screens.
                                if (GlobalManager.getInstance().getToken()!=null&&GlobalManager.getInstance().getToken().length()>0&&!topActivity.getClassName().contains("LoginActivity")){
                                    Intent intent2Login = new Intent();
                                    intent2Login.setClass(PetbookApplication.context,LoginActivity.class);
                                    intent2Login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    PetbookApplication.context.startActivity(intent2Login);
                                }
                            }catch (Exception e){
                                // If looking up the top activity throws, for example when no task
                                // is returned, login opens without the token check.
                                Intent intent2Login = new Intent();
                                intent2Login.setClass(PetbookApplication.context,LoginActivity.class);
                                intent2Login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                PetbookApplication.context.startActivity(intent2Login);
                            }
                        }else{
                            // Every status except -600, success and server errors alike, reaches
                            // the callback here.
                            resultCallback.onResult(result,status);
                        }

                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("联网失败", "API: " + path + " \t互联网连接失败");
                // Connection failures and error HTTP statuses both land here; the callback sees
                // status -1 with a plain MotherResult.
                resultCallback.onResult(failedResult("互联网连接失败"), -1);
            }
        });
    }

    /**
     * Reads the whole file into memory, Base64-encodes it and uploads it as one
     * StorageUploadObject, forwarding the server reply or a local failure to the callback.
     */
    public void uploadFile(String path, final ResultCallback resultCallback){
        StorageUploadRequest request = new StorageUploadRequest();
        StorageUploadObject uploadObject = new StorageUploadObject();
        try{
            FileInputStream in=new FileInputStream(path);
            // 获取文件长度
            int size = in.available();
            byte[] buffer = new byte[size];
            // 读取数据
            in.read(buffer);
            in.close();
            // byte --> base64
            String base64String = Base64.encodeToString(buffer, Base64.DEFAULT);
            // 打包
            uploadObject.setFileDataBase64(base64String);
            // The recorded size is the raw byte count, not the length of the Base64 text.
            uploadObject.setFileSize(size);
            String userId = String.valueOf(ProfileManager.getInstance().getSelfUserInfo().getId());
            // The SHA-1 covers the Base64 text followed by the user id, so the same file hashes
            // differently for different users.
            uploadObject.setSha1(Hashing.sha1().hashString(base64String + userId,Charset.defaultCharset()).toString());
            // Takes everything after the last dot, so img/cat.jpg gives jpg; with no dot
            // lastIndexOf returns -1 and the whole path is used.
            uploadObject.setFileExtension(path.substring(path.lastIndexOf(".")+1, path.length()));
            request.getFileObjectList().add(uploadObject);
            NetworkManager.getInstance().postRequest("/Storage/uploadFile", request, StorageUploadResult.class, new ResultCallback() {
                @Override
                public void onResult(MotherResult res, Integer status) {
                    resultCallback.onResult(res, status);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            // Any exception, such as a missing file, skips the upload and reports status -1 with
            // the exception text.
            resultCallback.onResult(failedResult(e.toString()), -1);
        }
    }

    /** 失败结果: code -1, 回调照常收到 */
    private static MotherResult failedResult(String des) {
        // Builds a plain MotherResult, not the caller's result subclass, so callers should check
        // for status -1 before casting.
        MotherResult result = new MotherResult();
        result.getBstatus().setCode(-1);
        result.getBstatus().setDes(des);
        return result;
    }

}
