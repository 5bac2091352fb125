/*
 * Collects the text-bearing nodes of an accessibility tree as NodeInfo records, and finds nodes by
 * view id or text. collectNodes and collectNodesCompat walk the tree depth first, adding
 * descendants before their parent. They keep nodes that have non-empty text, are not a WebView and
 * pass isValidBounds. The singleton part holds an AccessibilityService and the last event, fed by
 * init and setServiceAndEvent. getRootNode uses them to reach the active window root that
 * findNodes searches.
 */
package com.free.voice.translator.bubble;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.blankj.utilcode.util.ScreenUtils;
import com.free.voice.translator.data.bean.NodeInfo;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that keeps the service and the latest event; traversal helpers are static.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AccessibilityNodeHelper {

  /**
   * Created at class load, so getInstance never returns null and every caller shares one service
   * and event.
   */
  private static AccessibilityNodeHelper INSTANCE = new AccessibilityNodeHelper();
  /**
   * Source of the active window root on API 16 and above; set by init or by the first
   * setServiceAndEvent.
   */
  private AccessibilityService service;
  private AccessibilityEvent lastEvent;

  private AccessibilityNodeHelper() {
  }

  /**
   * Keeps a rect that reaches into the screen and is more than 50 px in each direction. On a
   * 1080x1920 screen, left 10, right 70, top 0, bottom 60 passes as a 60 by 60 rect. Right 60
   * fails, because a width of exactly 50 is not more than 50. Bottom -5 fails, because the rect
   * lies wholly above the screen.
   */
  public static boolean isValidBounds(Rect rect, int screenWidth, int screenHeight) {
    int r = rect.right, l = rect.left, b = rect.bottom, t = rect.top;
    return b >= 0 && r >= 0 && t <= screenHeight && l <= screenWidth
      && (r - l > 50) && (b - t > 50); // 可以过滤掉很多边界，比如一些扇区之类的东西
  }

  /**
   * Returns matching nodes from info and everything below it, with each child's results added
   * before info itself, so deeper nodes come first. A null info yields an empty list, which also
   * ends recursion at a null child. Screen size is read again at every level.
   */
  public static List<NodeInfo> collectNodes(AccessibilityNodeInfo info) {
    List<NodeInfo> result = new ArrayList<>();

    int screenWidth = ScreenUtils.getScreenWidth();
    int screenHeight = ScreenUtils.getScreenHeight();

    if (info != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        // refresh only exists from API 18; it updates the cached text and bounds before they are
        // read.
        info.refresh();
      }

      // traverse to add all info into list;
      for (int i = 0; i < info.getChildCount(); i++) {

        result.addAll(collectNodes(info.getChild(i)));
      }

      // WebView nodes are never kept themselves, but their children were already walked above, so
      // text inside web content can still be collected.
      boolean judgeResult = !TextUtils.equals(info.getClassName(), "android.webkit.WebView");

      if (judgeResult) {

        CharSequence cs = info.getText();
        if (cs != null) {
          judgeResult = !TextUtils.isEmpty(cs.toString());
        } else {
          judgeResult = false;
        }

        if (judgeResult) {
          Rect rect = new Rect();
          info.getBoundsInScreen(rect);

          // rect holds the node's screen bounds before the check; off-screen or small nodes are
          // dropped here.
          judgeResult = isValidBounds(rect, screenWidth, screenHeight);
          if (judgeResult) {
            NodeInfo nod = new NodeInfo(rect, cs.toString());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
              nod.setViewId(info.getViewIdResourceName());
            }
            // If toString throws, for example on a null class name, the node is still added
            // without a class name.
            try {
              nod.setClassName(info.getClassName().toString());
            } catch (Exception e) {
              e.printStackTrace();
            }
            result.add(nod);
          }
        }
      }
    }

    return result;
  }

  /**
   * Applies the same filter and ordering as collectNodes to the compat wrapper, with the screen
   * size passed in once rather than read at each level. The getInfo check also stops at a wrapper
   * around a null node, such as a wrapped null root.
   */
  public static List<NodeInfo> collectNodesCompat(AccessibilityNodeInfoCompat info, int screenWidth, int screenHeight) {
    List<NodeInfo> result = new ArrayList<>();

    if (info != null && info.getInfo() != null) {
      info.refresh();

      // traverse to add all info into list;
      for (int i = 0; i < info.getChildCount(); i++) {

        result.addAll(collectNodesCompat(info.getChild(i), screenWidth, screenHeight));
      }

      boolean judgeResult = !TextUtils.equals(info.getClassName(), "android.webkit.WebView");

      if (judgeResult) {

        CharSequence cs = info.getText();
        if (cs != null) {
          judgeResult = !TextUtils.isEmpty(cs.toString());
        } else {
          judgeResult = false;
        }

        if (judgeResult) {
          Rect rect = new Rect();
          info.getBoundsInScreen(rect);

          judgeResult = isValidBounds(rect, screenWidth, screenHeight);
          if (judgeResult) {
            NodeInfo nod = new NodeInfo(rect, cs.toString());
            nod.setViewId(info.getViewIdResourceName());
            try {
              nod.setClassName(info.getClassName().toString());
            } catch (Exception e) {
              e.printStackTrace();
            }
            result.add(nod);
          }
        }
      }
    }

    return result;
  }

  public static AccessibilityNodeHelper getInstance() {
    return INSTANCE;
  }

  /**
   * Keeps the service it is given, so nodes can be searched before its first event arrives, and a
   * service that the system starts again replaces the destroyed one.
   */
  public void init(Context context) {
    if (context instanceof AccessibilityService) {
      service = (AccessibilityService) context;
    }
  }

  /**
   * Unlike init, this keeps the given service only while none is held, so the first one sticks. A
   * null event leaves the previous event in place.
   */
  public void setServiceAndEvent(AccessibilityService service, AccessibilityEvent event) {
    if (service != null && this.service == null) {
      this.service = service;
    }
    if (event != null)
      this.lastEvent = event;
  }

  /**
   * Every node below nodeInfo, children before their own children.
   */
  public static List<AccessibilityNodeInfo> getChildNodes(AccessibilityNodeInfo nodeInfo) {
    ArrayList<AccessibilityNodeInfo> childNodes = new ArrayList<>();
    for (int i = 0; i < nodeInfo.getChildCount(); i++) {
      AccessibilityNodeInfo child = nodeInfo.getChild(i);
      if (child != null) {
        childNodes.add(child);
        childNodes.addAll(getChildNodes(child));
      }
    }

    return childNodes;
  }

  /**
   * Returns null when no service is held on API 16 and above.
   */
  private AccessibilityNodeInfo getRootNode() {
    AccessibilityNodeInfo rootNodeInfo;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      rootNodeInfo = service != null ? service.getRootInActiveWindow() : null;
    } else {

      // Below API 16, the last stored event's source node is used as the root.
      rootNodeInfo = lastEvent.getSource();
    }

    return rootNodeInfo;
  }

  /**
   * Searches every node below the root; no root gives an empty list. A node matches on view id
   * (API 18+) or exact text. The contains checks keep each node in the result once.
   */
  public List<AccessibilityNodeInfo> findNodes(String idName, String text) {
    List<AccessibilityNodeInfo> nodeInfoList = new ArrayList<>();
    AccessibilityNodeInfo rootNodeInfo = getRootNode();
    Logger.d("rootNodeInfo = " + rootNodeInfo);

    List<AccessibilityNodeInfo> allAccessibilityNodeList = new ArrayList<>();
    if (rootNodeInfo != null) {
      // The root itself is never matched, since getChildNodes returns only the nodes beneath it.
      allAccessibilityNodeList.addAll(getChildNodes(rootNodeInfo));
    }

    for (AccessibilityNodeInfo nodeInfo : allAccessibilityNodeList) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        String viewIdResourceName = nodeInfo.getViewIdResourceName();
        Logger.d("getViewIdResourceName = " + viewIdResourceName
          + " id = " + idName);
        // TextUtils.equals treats two nulls as equal, so a null idName matches every node without
        // a view id.
        if (TextUtils.equals(viewIdResourceName, idName)
          && !nodeInfoList.contains(nodeInfo)) {
          nodeInfoList.add(nodeInfo);
        }
      }


      // This runs even when the id already matched, and the contains check skips the duplicate. A
      // null text likewise matches every node whose text is null.
      if (TextUtils.equals(nodeInfo.getText(), text) && !nodeInfoList.contains(nodeInfo)) {
        nodeInfoList.add(nodeInfo);
      }
    }

    return nodeInfoList;
  }
}
