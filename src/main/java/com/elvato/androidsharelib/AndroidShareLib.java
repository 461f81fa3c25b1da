/*
 * Exposes static share, clipboard and connectivity helpers that all act through the activity held
 * in UnityPlayer.currentActivity, so that field must be set before any call. The two chooser
 * methods build an ACTION_SEND intent and show the system picker, and they do nothing if no
 * activity exists. Each app-specific share method first asks the package manager for a fixed
 * package name, then opens a custom-scheme URL with ACTION_VIEW. Any exception along that path,
 * including a missing package, turns into a false return. The clipboard copy is posted to the UI
 * thread, and the reachability check returns a small integer code.
 */
package com.elvato.androidsharelib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import java.net.URLEncoder;

/**
 * 안드로이드 네이티브 공유하기, 클립보드 저장하기 기능 사용을 위한 라이브러리
 * 지원 플랫폼; 안드로이드 애플리케이션
 * 클래스 구성;
 * - shareViaTwitter: 트위터를 이용하여 공유하기
 * - shareViaWhatsApp: WHATSAPP를 이용하여 공유하기
 * - shareViaWeChat: 위챗을 이용하여 공유하기
 * - shareViaLINE: 라인 메신저를 이용하여 공유하기
 * - shareViaKakaoStory: 카카오스토리를 이용하여 공유하기
 * - shareViaKakaoTalk: 카카오톡을 이용하여 공유하기
 * - copyTextToClipboard: 클립보드에 텍스트 저장하기
 */

public class AndroidShareLib{
	/**
	 * Shows the system chooser, with title as its heading, for a plain-text ACTION_SEND intent
	 * carrying subject and contents; with no current activity the call returns without doing
	 * anything.
	 */
	public static void openShareIntent(String title, String subject, String contents) {
        /*Ready the share intent*/
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain"); //Share with any app (accepting text only)
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        share.putExtra(Intent.EXTRA_TEXT, contents);


        Activity activity = UnityPlayer.currentActivity;

        /*Open share intent*/
        if(activity != null) {
            activity.startActivity(Intent.createChooser(share, title));
        }
    }

    public static void openShareIntentWithImage(String title, String subject, String contents, String imageURI) {
        Uri uri = Uri.parse("android.resource://" + imageURI);

        /*Ready the share intent*/
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*"); //Share with any app (accepting images only)
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        share.putExtra(Intent.EXTRA_TEXT, contents);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the app chosen in the picker read the stream URI it is handed.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        Activity activity = UnityPlayer.currentActivity;

        /*Open share intent*/
        if(activity != null) {
            activity.startActivity(Intent.createChooser(share, title));
        }
    }

    /**
     * Returns true only when the package lookup and startActivity both finish without throwing. A
     * missing package raises NameNotFoundException, and a null current activity throws too, so
     * both give false.
     */
    public static boolean shareViaTwitter(String contents) {
        boolean isExist = true;
        Activity activity = UnityPlayer.currentActivity;

        try {
            activity.getPackageManager().getPackageInfo("com.twitter.android", 0);

            // Uri.encode percent-escapes everything outside the unreserved set, e.g. "a b&c"
            // becomes "a%20b%26c", so the text cannot break the message query parameter.
            String url = "twitter://post?message=" + Uri.encode(contents);
            Intent share = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(share);
        } catch (Exception e) {
            isExist = false;
        }

        return isExist;
    }

    /**
     * Same install check, URL launch and boolean result as shareViaTwitter, with the text placed
     * in the text query parameter.
     */
    public static boolean shareViaWhatsApp(String contents) {
        boolean isExist = true;
        Activity activity = UnityPlayer.currentActivity;

        try {
            activity.getPackageManager().getPackageInfo("com.whatsapp", 0);

            String url = "whatsapp://send?text=" + Uri.encode(contents);

            Intent share = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(share);
        } catch (Exception e) {
            isExist = false;
        }

        return isExist;
    }

    public static boolean shareViaWeChat(String contents) {
        boolean isExist = true;
        Activity activity = UnityPlayer.currentActivity;

        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);

            // contents is appended without encoding, so it becomes the rest of the URL exactly as
            // given.
            String url = "weixin://" + contents;

            Intent share = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(share);
        } catch (Exception e) {
            isExist = false;
        }

        return isExist;
    }

    public static boolean shareViaLINE(String contents) {
        boolean isExist = true;
        Activity activity = UnityPlayer.currentActivity;

        try {
            // A null contents makes the encoder throw, so the method returns false. The text is a
            // path segment, which does not read '+' as a space, so URLEncoder's '+' becomes %20 and
            // non-ASCII UTF-8 percent bytes, e.g. "a b" becomes "a%20b".
            String encodeContents = URLEncoder.encode(contents, "utf-8").replace("+", "%20");
            activity.getPackageManager().getPackageInfo("jp.naver.line.android", 0);

            String url = "line://msg/text/" + encodeContents;

            Intent share = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(share);
        } catch (Exception e) {
            isExist = false;
        }

        return isExist;
    }

    public static boolean shareViaKakaoStory(String contents, String appId, String appName, String appVer) {
        boolean isExist = true;
        Activity activity = UnityPlayer.currentActivity;

        try {
            // Form encoding is kept as is here, so a space becomes '+', e.g. "a b" becomes "a+b"
            // in the post parameter; a null contents throws and the method returns false.
            String encodeContents = URLEncoder.encode(contents, "utf-8");

            activity.getPackageManager().getPackageInfo("com.kakao.story", 0);

            // Only contents is encoded; appId, appVer and appName are inserted verbatim, and
            // apiver is fixed at 1.0.
            String url = "storylink://posting?post=" + encodeContents + "&appid=" + appId + "&appver=" + appVer + "&apiver=1.0&appname=" + appName;

            Intent share = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(share);
        } catch (Exception e) {
            isExist = false;
        }

        return isExist;
    }

    public static boolean shareViaKakaoTalk(String appKey, String appVer, String objs) {
        boolean isExist = true;
        Activity activity = UnityPlayer.currentActivity;

        try {
            // objs is the only encoded value; appKey and appVer go into the URL verbatim next to
            // the fixed apiver and linkver values.
            String encodeObjs = URLEncoder.encode(objs, "utf-8");

            activity.getPackageManager().getPackageInfo("com.kakao.talk", 0);

            String url = "kakaolink://send?appkey=" + appKey + "&appver=" + appVer + "&apiver=3.0&linkver=3.5&objs=" + encodeObjs;

            Intent share = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(share);
        } catch (Exception e) {
            isExist = false;
        }

        return isExist;
    }

    /**
     * Suppresses lint's API-level warning for the clipboard classes used below.
     */
    @SuppressLint("NewApi")
    public static void copyTextToClipboard(final String label, final String text) {

        final Activity activity = UnityPlayer.currentActivity;
        // The clipboard is set from the UI thread. The method returns before the runnable runs, so
        // the clip may not be present yet when the caller continues.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(label, text);
                clipboard.setPrimaryClip(clip);
            }
        });

    }

    public static int getNetworkReachability() {
        Activity activity = UnityPlayer.currentActivity;

        int result = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which falls to the
        // else branch and gives 0.
        if (networkInfo != null && networkInfo.isConnected())
        {
            // 2: Wi-Fi, 1: mobile, 0: other or not connected
            NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Wi-Fi is tested first, so a device with both Wi-Fi and mobile connected reports 2.
            if (wifi != null && wifi.isConnected())
                result = 2;
            else if (mobile != null && mobile.isConnected())
                result = 1;
            else
                result = 0;
        }
        else
        {
            result = 0;
        }

        return result;
    }
}
