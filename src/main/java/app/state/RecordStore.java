package app.state;

import analysis.Analyzer;

import attach.AttachItem;

import band.BandInfo;

import entry.NorItem;

import java.util.ArrayList;

/**
 * Singleton container for records and their state.
 */
public class RecordStore {

    public static RecordStore instance;

    public BandInfo primaryBand;
    public BandInfo secondaryBand;
    public long lastTime = 0L;
    public int cursor = 0;
    public int count = 0;
    public int revision = 0;
    public int flags = 0;
    public int maxSize = 400;
    public boolean enabled = true;
    public int position = 0;

    public ArrayList<AttachItem> attaches = new ArrayList<>();
    public ArrayList<NorItem> nors = new ArrayList<>();

    public Analyzer analyzer = new Analyzer();
    public Analyzer secondAnalyzer = new Analyzer();

    public static RecordStore getInstance() {
        if (instance == null) {
            instance = new RecordStore();
        }
        return instance;
    }

    public void prependAll(ArrayList<AttachItem> items) {
        synchronized (this) {
            attaches.addAll(0, items);
            revision++;
            count = attaches.size();
        }
    }

    public void addAttach(AttachItem item) {
        attaches.add(item);
        count = attaches.size();
    }

    public void replaceNors(ArrayList<NorItem> items) {
        nors.clear();
        nors.addAll(items);
    }

    public void initBands() {
        primaryBand = new BandInfo();
        secondaryBand = new BandInfo();
    }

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

    public AttachItem getAttach(int index) {
        if (attaches.size() <= 0 || index < 0 || index >= attaches.size()) {
            return null;
        }
        return attaches.get(index);
    }

    public AttachItem getLastAttach() {
        if (attaches.size() <= 0) return null;
        return attaches.get(attaches.size() - 1);
    }

    public void addNor(NorItem nor) {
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

    public void replaceLastAttach(AttachItem item) {
        attaches.set(attaches.size() - 1, item);
    }

    public void replaceLastNor(NorItem nor) {
        nors.set(nors.size() - 1, nor);
    }
}
