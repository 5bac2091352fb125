/*
 * Event holding a list of NodeInfo that starts out empty, so getNodeList returns null only after
 * setNodeList is given null.
 */
package com.free.voice.translator.event;

import com.free.voice.translator.data.bean.NodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The text nodes read from the active window.
 */
public class ExtractNodesInfoEvent {
    private List<NodeInfo> nodeList = new ArrayList<>();

    public List<NodeInfo> getNodeList() {
        return nodeList;
    }

    public void setNodeList(List<NodeInfo> nodeList) {
        this.nodeList = nodeList;
    }
}
