/*
 * Holds one page's descriptive fields and serializes them into a JSON object for harvesting. The
 * main constructor gives each instance a fresh random UUID and an empty referrer. The copy
 * constructor carries the source's UUID across, so a copy keeps the same identity; after that, the
 * setters change the copy and the source independently.
 */
package com.networkbench.agent.impl.data.page;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.harvest.type.HarvestableObject;
import com.networkbench.agent.impl.logging.StringUtils;
import com.networkbench.com.google.gson.JsonObject;

import java.util.UUID;

public class BasePageData extends HarvestableObject {
    public String parentId;
    private String uuid;
    public String title;
    public String url;
    public String path;
    public String referrer;
    public String index;

    public BasePageData(String name, String url, String path, int index) {
        this.title = name;
        this.url = url;
        this.path = path;
        // An index of -1 is stored as an empty string, which later makes asJsonObject skip the
        // index property; any other value, e.g. 3, becomes "3".
        this.index = index == -1 ? "" : String.valueOf(index);
        uuid = UUID.randomUUID().toString();
        this.referrer = "";
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public JsonObject asJsonObject() {
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty(PairDecoder.decodePair("", ""), title);
        pageInfo.addProperty(PairDecoder.decodePair("", ""), referrer);
        pageInfo.addProperty(PairDecoder.decodePair("", ""), url);
        pageInfo.addProperty(PairDecoder.decodePair("", ""), path);
        // The index is written only when non-empty, so pages built with index -1 carry no index
        // property at all.
        if (!StringUtils.isEmpty(index)) {
            pageInfo.addProperty(PairDecoder.decodePair("", ""), index);
        }
        return pageInfo;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getPath() {
        return path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * A null argument leaves every field null, including uuid, so getUuid on such a copy returns
     * null.
     */
    public BasePageData(BasePageData pageInfo) {
        if (pageInfo != null) {
            this.title = pageInfo.title;
            this.url = pageInfo.url;
            this.path = pageInfo.path;
            this.referrer = pageInfo.referrer;
            this.index = pageInfo.index;
            this.parentId = pageInfo.parentId;
            this.uuid = pageInfo.uuid;
        }
    }

}
