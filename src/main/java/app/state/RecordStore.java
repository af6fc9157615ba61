/*
 * Keeps one shared RecordStore holding a list of PortionAttach entries, a list of UsualNor
 * entries, two BandDependent slots, two ChristianAnalyst instances and several counters.
 * getInstance creates the store lazily, and reset clears the attaches and drops the instance so
 * the next call builds a new store. prependAll and addAttach keep count equal to the attaches
 * size, and prependAll also increments revision.
 */
package app.state;

import fair.couch.rank.again.ChristianAnalyst;

import dust.emphasize.survival.israeli.PortionAttach;

import absence.particular.powerful.earn.BandDependent;

import solar.reading.pretend.site.UsualNor;

import java.util.ArrayList;

/**
 * Singleton container for records and their state.
 */
public class RecordStore {

    public static RecordStore instance;

    public BandDependent primaryBand;
    public BandDependent secondaryBand;
    public long lastTime = 0L;
    public int cursor = 0;
    public int count = 0;
    public int revision = 0;
    public int flags = 0;
    public int maxSize = 400;
    public boolean enabled = true;
    public int position = 0;

    public ArrayList<PortionAttach> attaches = new ArrayList<>();
    public ArrayList<UsualNor> nors = new ArrayList<>();

    public ChristianAnalyst analyzer = new ChristianAnalyst();
    public ChristianAnalyst secondAnalyzer = new ChristianAnalyst();

    /**
     * Creates the store on first call and returns that same store until reset drops it.
     */
    public static RecordStore getInstance() {
        if (instance == null) {
            instance = new RecordStore();
        }
        return instance;
    }

    public void prependAll(ArrayList<PortionAttach> items) {
        // Inserts the whole batch at the front in its given order, then updates revision and
        // count. Example: attaches [C] with items [A, B] becomes [A, B, C], and count becomes 3.
        synchronized (this) {
            attaches.addAll(0, items);
            revision++;
            count = attaches.size();
        }
    }

    public void addAttach(PortionAttach item) {
        attaches.add(item);
        count = attaches.size();
    }

    public void replaceNors(ArrayList<UsualNor> items) {
        nors.clear();
        nors.addAll(items);
    }

    public void initBands() {
        primaryBand = new BandDependent();
        secondaryBand = new BandDependent();
    }

    /**
     * After this, holders of the old reference keep a store with cleared attaches while
     * getInstance returns a fresh one. The nors, bands and other fields of the old object are left
     * as they were.
     */
    public void reset() {
        if (attaches != null) attaches.clear();
        revision = 0;
        count = 0;
        instance = null;
    }

    public void clearNors() {
        if (nors != null) nors.clear();
        lastTime = 0L;
    }

    public PortionAttach getAttach(int index) {
        // Returns null instead of throwing for an empty list or any out-of-range index.
        if (attaches.size() <= 0 || index < 0 || index >= attaches.size()) {
            return null;
        }
        return attaches.get(index);
    }

    public PortionAttach getLastAttach() {
        if (attaches.size() <= 0) return null;
        return attaches.get(attaches.size() - 1);
    }

    public void addNor(UsualNor nor) {
        nors.add(nor);
    }

    public int getAttachCount() {
        return attaches.size();
    }

    public boolean hasAttaches() {
        return attaches.size() > 0;
    }

    public boolean hasNors() {
        return nors.size() > 0;
    }

    /**
     * Needs at least one attach; on an empty list, set throws IndexOutOfBoundsException.
     */
    public void replaceLastAttach(PortionAttach item) {
        attaches.set(attaches.size() - 1, item);
    }

    /**
     * Needs at least one nor; on an empty list, set throws IndexOutOfBoundsException.
     */
    public void replaceLastNor(UsualNor nor) {
        nors.set(nors.size() - 1, nor);
    }
}
