/*
 * Handles push messages. Plain text messages appear in a system-level dialog, while tapped
 * notifications carry a JSON payload whose integer "type" picks the action. Type 3 opens the
 * content as a URL in a web screen, type 4 starts a download service with it, and types 1 and 2
 * open the picture or message detail screen for the id in "aid". Screens are started 500 ms later
 * through LaunchWebTask, LaunchPictureTask and LaunchMsgTask.
 */
package com.obmetec.yulequan.app;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.WindowManager;

import com.alrinor.library.d.Logger;
import com.alrinor.library.d.StringUtil;
import com.telrono.libbaidupush.AbstractPushReceiver;
import com.telrono.libbaidupush.PushWebActivity;
import com.telrono.libbaidupush.dialog.TipDialog;
import com.alrinor.library.download.DownloadService;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.modules.message.activity.MsgsDetailActivity;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.picture.activity.PicturesDetailActivity;

import org.json.JSONObject;

/**
 * 接受消息，点击消息栏中的消息时做出对应的事件处理
 */
public class BaiduPushReceiver extends AbstractPushReceiver {

    @Override
    public void handleMessage(Context context, String text) {
        TipDialog dialog = new TipDialog(context);
        dialog.setTitle("来自" + context.getString(R.string.app_name) + "的消息");
        dialog.setMessage(text);
        dialog.setCanceledOnTouchOutside(false);
        // A system window type lets the dialog be shown without an activity window of its own.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String data) {
        // 只有当消息内容不为空的时候才处理
        if (StringUtil.isNullOrEmpty(data)) {
            return;
        }
        Msg msg = null;
        int type;
        // Any parse failure drops the notification: a missing type or content, or, for types 1 and
        // 2, a missing aid. For example, {"type":2,"content":"x","aid":"17"} yields msg.id "17".
        try {
            Logger.log(data);
            // 将Json数据进行解析 为Msg 对象
            JSONObject json = new JSONObject(data);
            msg = new Msg();
            type = json.getInt("type");
            msg.content = json.getString("content");
            // type==1或者type==2 就获取json中的aid字段
            if (type == 1 || type == 2)
                msg.id = json.getString("aid");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not an
        // activity.
        if (type == 3) {//链接   type==3 （链接类型）打开WebView
            Intent intent = new Intent(context, PushWebActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //从这里面获取消息的链接地址
            intent.putExtra("url", msg.content);
            // new Handler() binds to the calling thread's looper, and the launch runs 500 ms later
            // on that thread.
            new Handler().postDelayed(new LaunchWebTask(this, context, intent), 500);
        } else if (type == 4) {//下载 type==4 （下载类型）开启下载apk
            // A download starts at once with no delay; the notification title becomes the app name
            // shown by the service.
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra("appname", title);
            intent.putExtra("appurl", msg.content);
            context.startService(intent);
        } else if (type == 1) {//图片aid方式  type==1 （图片aid类型） 跳转到图片详情
            Intent intent = new Intent(context, PicturesDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only the id is copied into a fresh Msg, so the detail screen receives the aid
            // without the content. Types other than 1 to 4 are ignored.
            Msg pictureMsg = new Msg();
            pictureMsg.id = msg.id;
            intent.putExtra("picture", pictureMsg);
            new Handler().postDelayed(new LaunchPictureTask(this, context, intent), 500);
        } else if (type == 2) {//消息aid方式 type==2 （消息aid类型）跳转到消息详情
            Intent intent = new Intent(context, MsgsDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Msg detailMsg = new Msg();
            detailMsg.id = msg.id;
            intent.putExtra("msg", detailMsg);
            new Handler().postDelayed(new LaunchMsgTask(this, context, intent), 500);
        }
    }

}
