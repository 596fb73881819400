/*
 * Sends the app's form and JSON POST requests through HttpUtils and hands the parsed results to
 * one shared listener. Each public method builds a HttpEntity whose tag is a Urls endpoint. It
 * fills the entity with a parameter map, files or a JSON object, and runs it with a callback bound
 * to the caller's Activity. Callers register a listener with setOnSuccessListen before starting a
 * request. success gets the parsed body, and for some requests error gets the raw okhttp Response.
 * The listener is one field on the shared instance, so whichever listener was set last receives
 * the result of any request that completes.
 */
package com.mt.yikao.utils;

import android.app.Activity;
import android.content.Context;

import com.mt.yikao.app.AppConstant;
import com.mt.yikao.app.Urls;
import com.mt.yikao.bean.UserEntity;
import com.mt.yikao.widget.okhttp.HttpUtils;
import com.mt.yikao.widget.okhttp.callback.DialogCallback;
import com.mt.yikao.widget.okhttp.callback.UpLoadCallback;
import com.mt.yikao.widget.okhttp.json.FileEntity;
import com.mt.yikao.widget.okhttp.json.HttpEntity;
import com.mt.yikao.widget.okhttp.json.TentativeJson;
import com.mt.yikao.widget.okhttp.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 单例模式，方便调用网络请求
 */
public class HttpInstance {
    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static HttpInstance instance = null;
    /**
     * Single listener shared by all request methods. Because it is a raw type, success receives
     * whatever each callback parses (List<String>, Boolean, String or UserEntity), and error
     * receives the okhttp Response.
     */
    OnSuccessListen onSuccessListen;

    /**
     * Returns the shared instance; when none exists yet, it is created inside a block synchronized
     * on the class.
     */
    public static  HttpInstance getInstance() {
        if  (instance==null){
            synchronized(HttpInstance.class){
                if  (instance==null){
                }
                instance = new  HttpInstance();
            }
        }
        return  instance;
    }

    /**
     * 图片上传
     *
     * @param paths 路径集合
     * @param location 上传图片的种类
     */
    public void UploadFile(List<String> paths, final String location,Context context, final List<String> ids,boolean silence) {
        // Uploads every existing file in paths as one multipart request to Urls.UploadFile, with
        // location sent as the Location form field; context must be an Activity because the
        // callback casts it.
        Map<String, String> map = new HashMap<>();
        map.put("Location", location);
        final List<File> file = new ArrayList<>();
        // Null or empty paths send nothing and no callback fires; paths whose file does not exist
        // are logged and skipped, so a list where every path is missing still posts with an empty
        // file list.
        if (paths != null && paths.size() > 0) {
            for (int i = 0 ; i <paths.size();i++){
                if (new File(paths.get(i)).exists()){
                    file.add(new File(paths.get(i)));
                }else {
                    LogUtils.d("图片无效:"+paths.get(i));
                }
            }
            // All files share one FileEntity whose type is "Files".
            List<FileEntity> fileEntities = new ArrayList<>();
            FileEntity fileEntity = new FileEntity();
            fileEntity.setFileType("Files");
            fileEntity.setFiles(file);
            fileEntities.add(fileEntity);
            HttpEntity entity = new HttpEntity();
            entity.setFiles(fileEntities);
            entity.setMap(map);
            entity.setTag(Urls.UploadFile);
            // The request is tagged with this instance, and silence is passed to UpLoadCallback
            // unchanged.
            HttpUtils.post(entity).tag(this)
                    .execute(new UpLoadCallback<List<String>>((Activity)context,silence) {
                        @Override
                        public void onSuccess(List<String> response, Call call, Response httpResponse) {
                            LogUtils.e("上传成功"+response);
                            // The given ids are removed from the AppConstant.SP_IMAGE
                            // preferences only after a successful upload, one key per id.
                            if (ids!=null&&ids.size()>0){
                                for (int i = 0 ;i<ids.size();i++){
                                    SharedPreferencesUtils.remove(context, AppConstant.SP_IMAGE,ids.get(i));
                                }
                            }
                            // The listener receives the list of strings the server returned for
                            // the upload.
                            if (onSuccessListen !=null){
                                onSuccessListen.success(response);
                            }
                        }

                        // Business failures are ignored, so neither the listener nor the stored
                        // ids are touched.
                        @Override
                        public void onFailure(TentativeJson json) {

                        }

                        // Transport errors only get UpLoadCallback's default handling; the
                        // listener's error method is not called and the ids stay in preferences.
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });
        }

    }


    /**
     * 收藏取消收藏
     *
     * @param objectid 对象id
     * @param isShouchang     是否收藏
     */
    public void getShouChang(final Context context, String objectid, final boolean isShouchang) {
        // Favorites or unfavorites an object: isShouchang true posts to Urls.OnFavorite, false
        // posts to Urls.OffFavorite, always with ObjectType "1", and the listener receives the
        // Boolean result.
        Map<String, String> map = new HashMap<>();
        HttpEntity entity = new HttpEntity();
        map.put("ObjectId", objectid);
        map.put("ObjectType", "1");
        entity.setMap(map);
        if (isShouchang) {
            entity.setTag(Urls.OnFavorite);
        } else {
            entity.setTag(Urls.OffFavorite);
        }
        HttpUtils.post(entity).tag(this)
                .execute(new DialogCallback<Boolean>((Activity) context, false) {
                    @Override
                    public void onSuccess(Boolean response, Call call, Response httpResponse) {
                        if (onSuccessListen!=null){
                            onSuccessListen.success(response);
                        }
                    }

                    // onError is not overridden here, so neither failures nor errors reach the
                    // listener.
                    @Override
                    public void onFailure(TentativeJson json) {
                    }

                });
    }


    /**
     *朋友圈发布动态
     *
     * @param context            上下文
     * @param coterieId          朋友圈id
     * @param content            说说内容
     * @param attachmentType     附加类型
     * @param attachmentContents 附件内容
     */
    public void CreateCoterieDynamic(Context context, String coterieId, String content, int attachmentType, Object attachmentContents) {
        // A raw Map lets the int attachment type and the arbitrary attachment object sit beside
        // the strings in the JSONObject; coterieId is sent under the MomentId key.
        Map map = new HashMap<>();
        map.put("MomentId", coterieId);
        map.put("Content", content);
        map.put("AttachmentType", attachmentType);
        map.put("AttachmentContents", attachmentContents);
        JSONObject object = new JSONObject(map);
        LogUtils.e(object.toString() + "json--");
        HttpEntity entity = new HttpEntity();
        entity.setJsonObject(object);
        entity.setTag(Urls.PubDynamic);
        // Unlike the form-based methods, this one sends the JSONObject as the request body through
        // postJson.
        HttpUtils.postJson(entity).tag(this)
                .execute(new DialogCallback<Boolean>((Activity) context, true) {
                    @Override
                    public void onSuccess(Boolean response, Call call, Response httpResponse) {
                        if (onSuccessListen!=null){
                            onSuccessListen.success(response);
                        }
                    }

                    // After the default error handling, the listener's error method receives the
                    // okhttp Response.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (onSuccessListen!=null){
                            onSuccessListen.error(response);
                        }
                    }

                    @Override
                    public void onFailure(TentativeJson json) {
                    }
                });
    }
    /**
     * Checks an access token by posting it as the Token field to Urls.VerifyAccessToken; on
     * success the listener gets the server's string, and transport errors go to its error method.
     */
    public void VerifyAccessToken(final Context context, String AccessToken){
        Map<String, String> map = new HashMap<>();
        map.put("Token", AccessToken);
        HttpEntity entity = new HttpEntity();
        entity.setMap(map);
        entity.setTag(Urls.VerifyAccessToken);
        HttpUtils.post(entity).tag(this)
                .execute(new DialogCallback<String>((Activity) context,false,false) {
                    @Override
                    public void onSuccess(String response, Call call, Response httpResponse) {
                        if (onSuccessListen!=null){
                            onSuccessListen.success(response);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (onSuccessListen!=null){
                            onSuccessListen.error(response);
                        }
                    }

                    @Override
                    public void onFailure(TentativeJson json) {
                    }
                });
    }
   /**
    * Posts an empty form to Urls.GetUserInfo and passes the parsed UserEntity to the listener;
    * errors only get the default handling and are not forwarded.
    */
   public void GetUserHomeInfo(final Context context){
       Map<String, String> map = new HashMap<>();
       HttpEntity entity = new HttpEntity();
       entity.setMap(map);
       entity.setTag(Urls.GetUserInfo);
       HttpUtils.post(entity).tag(this)
               .execute(new DialogCallback<UserEntity>((Activity) context, true) {
                   @Override
                   public void onSuccess(UserEntity response, Call call, Response httpResponse) {
                       if (onSuccessListen!=null){
                           onSuccessListen.success(response);
                       }
                   }

                   @Override
                   public void onError(Call call, Response response, Exception e) {
                       super.onError(call, response, e);
                   }

                   @Override
                   public void onFailure(TentativeJson json) {
                   }
               });
   }
    /**
     * Result callback whose T covers both the parsed result given to success and the okhttp
     * Response given to error.
     */
    public interface  OnSuccessListen<T>{
        void success(T t);
        void error(T t);
    }
    /**
     * Replaces the shared listener; set it before each request, since a request that finishes
     * later reports to whatever listener is current at that moment.
     */
    public void setOnSuccessListen(OnSuccessListen onSuccessListen){
        this.onSuccessListen = onSuccessListen;
    }
}
