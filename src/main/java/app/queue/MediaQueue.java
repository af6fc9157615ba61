/*
 * Holds an ordered, synchronised list of ParamMap items together with a header map, dimensions, a
 * title and a size counter, and can be passed between Android components as a Parcelable. Every
 * insertion goes through addItem, which skips items whose value for the tag key matches a stored
 * item when tag is non-empty. add, insertAt and merge raise maxSize to at least the list size, and
 * both remove methods lower it by one. writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package app.queue;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

import crypto.TextDecoder;
import app.params.ParamMap;

@SuppressLint("UseSparseArrays")
public class MediaQueue implements Parcelable {

    // Variables
    public List<ParamMap> items;
    public ParamMap header;
    /**
     * Not just the item count: it is raised after insertions, overwritten by merge, decremented on
     * removal, and used by insertAt as the position limit.
     */
    public int maxSize;
    public int width;
    public int height;
    public String title;
    public String tag; // common primary field for elements, used to prevent same element from being added to queue twice

    //--------------------------------------------------------------------------------------------//
    // Constructor
    //--------------------------------------------------------------------------------------------//

    public MediaQueue() {
        this.maxSize = 0;
        this.width = 0;
        this.height = 0;
        this.title = "";
        this.tag = "";
        // Each single list call is synchronised on the wrapper; loops that call size and get in
        // turn hold no lock between calls.
        this.items = Collections.synchronizedList(new ArrayList<ParamMap>());
        this.header = new ParamMap();
    }


    //--------------------------------------------------------------------------------------------//
    // Static methods
    //--------------------------------------------------------------------------------------------//

    public static String joinToJsonArray(List<ParamMap> items)
    {
        String jsonArrayStr = "";

        // Concatenates each item's toJson, with decoded text between consecutive items and around
        // the whole, before parsing the result as a JSONArray.
        for(int i = 0; i < items.size(); i++)
        {
            if(i == 0)
                jsonArrayStr = items.get(i).toJson();
            else
                jsonArrayStr += TextDecoder.decode("", "") + items.get(i).toJson();
        }
        jsonArrayStr = TextDecoder.decode("", "") + jsonArrayStr + TextDecoder.decode("", "");

        JSONArray jsonArray;
        // A parse failure returns an empty string instead of throwing; on success the output is
        // JSONArray.toString's form, not the concatenated text.
        try {
            jsonArray = new JSONArray(jsonArrayStr);
        } catch(Exception e)
        { return ""; }

        return jsonArray.toString();
    }


    //--------------------------------------------------------------------------------------------//
    // Variable methods
    //--------------------------------------------------------------------------------------------//

    public boolean add(ParamMap item)
    {
        if(item == null) return false;

        // addItem also returns true when a duplicate tag value is found and nothing is inserted,
        // so maxSize is raised only if the list really grew.
        boolean added = addItem(item, -1);
        if(added) {
            if(this.maxSize < this.items.size()) this.maxSize = this.items.size();
            return true;
        }
        return false;
    }


    public boolean merge(MediaQueue mediaQueue)
    {
        if(mediaQueue == null) return false;

        boolean added = true;

        // Size and dimensions come from the other queue, but title and tag are kept.
        this.maxSize = mediaQueue.maxSize;
        this.width = mediaQueue.width;
        this.height = mediaQueue.height;

        // Copy header
        Map<String, String> mapHeader = mediaQueue.header.getMap();
        // Entries are copied one by one, so keys found only in this header survive and shared keys
        // take the other queue's values.
        Set set = mapHeader.keySet();
        Iterator iterator = set.iterator();
        while(iterator.hasNext())
        {
            String key = (String)iterator.next();
            String value = mapHeader.get(key);
            this.header.putString(key, value);
        }

        // Items are appended in the other queue's order and deduplicated by this queue's tag; the
        // result turns false if any addItem call returns false.
        for(int i = 0; i < mediaQueue.size(); i++)
        {
            boolean added_ = addItem(mediaQueue.getItem(i), -1);
            if(added && !added_) added = false;
        }

        // Example: merging a queue with maxSize 2 and two new items into one holding three items
        // sets maxSize to 2, then raises it to 5.
        if(this.maxSize < this.items.size()) this.maxSize = this.items.size();
        return added;
    }


    /**
     * Tag is left in place, so deduplication still applies after a reset; returns this for
     * chaining.
     */
    public MediaQueue reset()
    {
        items.clear();
        header.clear();
        this.maxSize = 0;
        this.width = 0;
        this.height = 0;
        this.title = "";

        return this;
    }


    @Override
    public boolean equals(Object obj)
    {
        if(obj == null)
            return false;
        else if(!(obj instanceof MediaQueue))
            return false;

        MediaQueue mq = (MediaQueue)obj;

        // Compares title, maxSize, dimensions, header, then the items pairwise in order; tag is
        // not compared.
        if(!mq.title.equals(this.title))
            return false;
        else if(mq.maxSize != this.maxSize)
            return false;
        else if(mq.width != this.width)
            return false;
        else if(mq.height != this.height)
            return false;
        else if(!mq.header.equals(this.header))
            return false;
        else if(mq.items.size() != this.items.size())
            return false;
        else {
            int size = this.size();
            for(int i = 0; i < size; i++) {
                if(!mq.items.get(i).equals(this.items.get(i))) return false;
            }
            return true;
        }
    }


    //--------------------------------------------------------------------------------------------//
    // Insert methods
    //--------------------------------------------------------------------------------------------//

    public final boolean addItem(ParamMap item, int index)
    {
        if(item == null)
        {
            return false;
        }
        else if(tag.length() > 0)
        {
            // The new item's value for the tag key is compared with every stored item's value, and
            // a match returns true without inserting.
            String tagId;
            int sizeList = items.size();

            tagId = item.getString(this.tag);
            for(int i = 0; i < sizeList; i++)
            {
                ParamMap item2 = items.get(i);
                String tagId2 = item2.getString(this.tag);

                if(tagId2.equals(tagId))
                    return true;
            }
        }

        // An index from 0 to size-1 inserts before that position; -1 or any out-of-range index
        // appends. With 3 items, index 1 inserts in the middle, while index 3 appends.
        if(index >= 0 && index < items.size())
            items.add(index, item);
        else
            return items.add(item);

        return true;
    }


    public boolean insertAt(int pos, ParamMap item)
    {
        // Positions at or above maxSize are refused, so with maxSize 0, as after construction or
        // reset, every call returns false.
        if(item == null || pos >= maxSize)
            return false;
        else if(this.addItem(item, pos)) {
            if(maxSize < items.size())
                maxSize = items.size();
            return true;
        } else
            return false;
    }

    //--------------------------------------------------------------------------------------------//
    // Manipulate methods
    //--------------------------------------------------------------------------------------------//

    public List<ParamMap> getItems() {
        // Recreates the list when it is null, so the returned list is never null.
        if(items == null)
            items = Collections.synchronizedList(new ArrayList<ParamMap>());
        return items;
    }


    public int size()
    {
        if(items != null)
            return items.size();
        else
            return 0;
    }


    public ParamMap getItem(int index)
    {
        // Out-of-range indices return null instead of throwing.
        if(index >= 0 && index < items.size())
            return items.get(index);
        else
            return null;
    }


    public ParamMap removeAt(int index)
    {
        // maxSize drops by one only when a non-null element is removed; an out-of-range index
        // changes nothing.
        if(index >= 0 && index < items.size()) {
            ParamMap item = items.remove(index);
            if(item != null)
                maxSize -= 1;
            return item;
        } else
            return null;
    }


    public boolean remove(ParamMap item)
    {
        // List.remove matches by equals and takes out only the first matching element.
        if(items.remove(item)) {
            maxSize -= 1;
            return true;
        } else
            return false;
    }


    //--------------------------------------------------------------------------------------------//
    // Debug methods
    //--------------------------------------------------------------------------------------------//

    public void dump()
    {
        // Header part
        Log.e(TextDecoder.decode("", ""), TextDecoder.decode("", ""));
        Log.e(TextDecoder.decode("", ""), TextDecoder.decode("", "") + this.maxSize );
        Log.e(TextDecoder.decode("", ""), TextDecoder.decode("", "") + this.width );
        Log.e(TextDecoder.decode("", ""), TextDecoder.decode("", "") + this.height );
        Log.e(TextDecoder.decode("", ""), TextDecoder.decode("", "") + this.title );

        // Each section is logged only when it is non-empty; every item gets a caption with its
        // 1-based position before its own logAll output.
        if(this.header.size() > 0) {
            Log.e(TextDecoder.decode("", ""), TextDecoder.decode("", ""));
            this.header.logAll();
        }

        // Items part
        if(this.items.size() > 0) {
            Log.e(TextDecoder.decode("", ""), TextDecoder.decode("", ""));
            for(int i = 0; i < this.items.size(); i++) {
                Log.e(TextDecoder.decode("", ""), TextDecoder.decode("", "") + (i+1) + TextDecoder.decode("", ""));
                ParamMap params = this.items.get(i);
                params.logAll();
            }
        }
    }


    //--------------------------------------------------------------------------------------------//
    // Parcelable methods
    //--------------------------------------------------------------------------------------------//

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order must match the Parcel constructor: title, tag, maxSize, width, height, header,
        // then an item count followed by each item.
        dest.writeString(title);
        dest.writeString(tag);
        dest.writeInt(maxSize);
        dest.writeInt(width);
        dest.writeInt(height);
        header.writeToParcel(dest, flags);

        int count = this.size();
        dest.writeInt(count);
        for(int i = 0; i < count; i++)
        {
            this.getItem(i).writeToParcel(dest, flags);
        }
    }

    public static final Creator<MediaQueue> CREATOR = new Creator<MediaQueue>(){

        @Override
        public MediaQueue createFromParcel(Parcel source) {
            return new MediaQueue(source);
        }


        @Override
        public MediaQueue[] newArray(int size) {
            return new MediaQueue[size];
        }
    };


    public MediaQueue(Parcel in){

        maxSize = 0;
        width = 0;
        height = 0;
        title = "";
        tag = "";

        title = in.readString();
        tag = in.readString();
        maxSize = in.readInt();
        width = in.readInt();
        height = in.readInt();
        header = new ParamMap(in);

        // The list must exist before the loop, because add inserts into it.
        this.items = Collections.synchronizedList(new ArrayList<ParamMap>());

        // Items are re-added through add, so tag deduplication applies and maxSize rises if the
        // rebuilt list is longer than the value read.
        int count = in.readInt();
        for(int i = 0; i < count; i++) {
            ParamMap item = new ParamMap(in);
            this.add(item);
        }
    }
}
