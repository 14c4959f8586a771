/*
 * Answers radio-map queries from a RadioDataReader. The constructor fixes the list of bars and the
 * link ids built from the reader's link infos. Per-radio RadioLevels are fetched lazily and
 * cached. Signal queries pass a position's link and distance to RadioLevels.getLevelAt. Link
 * queries OR each radio's link bits, optionally dropping links whose peak level is below a
 * threshold. preload fills the cache for every bar up front.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class RadioSignalStore implements RadioMapView {
    /**
     * A radio the reader has no levels for looks up as null every time, so the reader is asked
     * again on each call for it.
     */
    private final ObjObjMap<RadioId, RadioLevels> cache;
    private final Collection<LinkId> linkIds;
    private final List<RadioId> radioIds;
    private final RadioDataReader reader;

    public RadioSignalStore(RadioDataReader radioDataReader) {
        Intrinsics.checkParameterIsNotNull(radioDataReader, "reader");
        this.reader = radioDataReader;
        ObjObjMap newCache = Koloboke.INSTANCE.getHashObjObjMaps().newMap(this.reader.getInfo().getContainer().asMap().size());
        Intrinsics.checkExpressionValueIsNotNull(newCache, "Koloboke.HashObjObjMaps.…ities.rawQuantities.size)");
        this.cache = newCache;
        List quantityIdList = this.reader.getInfo().getContainer().toList();
        Intrinsics.checkExpressionValueIsNotNull(quantityIdList, "reader.quantityContainer…quantities.quantityIdList");
        this.radioIds = quantityIdList;
        // Each link-info key is turned into a LinkId through the reader's index, in the key set's
        // iteration order.
        IntSet keys = this.reader.getLinkInfos().keySet();
        Intrinsics.checkExpressionValueIsNotNull(keys, "reader.radioLinkInfos.keys");
        Iterable iterable = (Iterable) keys;
        Collection arrayList = new ArrayList(this.reader.getLinkInfos().size());
        for (Object next : iterable) {
            IdIndex linkIdIndex = this.reader.getLinkIds();
            Intrinsics.checkExpressionValueIsNotNull(next, "it");
            arrayList.add(linkIdIndex.get(((Number) next).intValue()));
        }
        this.linkIds = arrayList;
    }

    /**
     * A null threshold returns the cached BitSet unchanged. Otherwise it clears, in a clone, each
     * link whose peak level is under the threshold; with threshold -80, a link peaking at -85 is
     * removed. A radio with no levels gives an empty set.
     */
    private final BitSet getLinkBitsAbove(RadioId barId, Double threshold) {
        RadioLevels radioLevels = getRadioLevels(barId);
        if (!(radioLevels == null || radioLevels.getLinkBits() == null)) {
            BitSet linkBits = radioLevels.getLinkBits();
            if (threshold == null) {
                return linkBits;
            }
            // filter a copy so the cached link bits stay complete
            linkBits = (BitSet) linkBits.clone();
            int i = 0;
            while (true) {
                int nextSetBit = linkBits.nextSetBit(i);
                if (nextSetBit < 0) {
                    return linkBits;
                }
                // The bit position is passed as the link value, so bit indices and link values
                // must agree.
                if (radioLevels.getLevel(nextSetBit) < threshold.doubleValue()) {
                    linkBits.clear(nextSetBit);
                }
                i = nextSetBit + 1;
            }
        }
        return new BitSet(0);
    }

    private final RadioLevels getRadioLevels(RadioId barId) {
        Map cacheMap = (Map) this.cache;
        Object obj = cacheMap.get(barId);
        if (obj == null) {
            obj = this.reader.getLevels(barId);
            cacheMap.put(barId, obj);
        }
        return (RadioLevels) obj;
    }

    /**
     * A radio without levels gives -150, matching RadioLevelsBuffer's no-signal level.
     */
    public double getSignal(NetPosition pos, RadioId rid, boolean fillNoSignal) {
        Intrinsics.checkParameterIsNotNull(pos, "pos");
        Intrinsics.checkParameterIsNotNull(rid, "rid");
        RadioLevels radioLevels = getRadioLevels(rid);
        if (radioLevels != null) {
            LinkId linkId = pos.getLinkId();
            Intrinsics.checkExpressionValueIsNotNull(linkId, "pos.linkId");
            return radioLevels.getLevelAt(linkId, pos.getDistance(), fillNoSignal);
        }
        return -150.0d;
    }

    @Override
    public Collection<LinkId> getLinkIds() {
        return this.linkIds;
    }

    @Override
    public Collection<LinkId> getLinks(Collection<? extends RadioId> radioIds, Double threshold) {
        Intrinsics.checkParameterIsNotNull(radioIds, "radioIds");
        BitSet bitSet = new BitSet(this.reader.getQuantities().getLinkCount());
        for (RadioId radioId : radioIds) {
            bitSet.or(getLinkBitsAbove(radioId, threshold));
        }
        Collection arrayList = new ArrayList(bitSet.cardinality());
        int i = 0;
        while (true) {
            int nextSetBit = bitSet.nextSetBit(i);
            if (nextSetBit < 0) {
                break;
            }
            arrayList.add(this.reader.getLinkIds().get(nextSetBit));
            i = nextSetBit + 1;
        }
        return arrayList;
    }

    @Override
    public List<WeightedBar<RadioId, Double>> getSignalsAbove(NetPosition gridPoint, List<? extends RadioId> radioIdCandidates, double threshold, boolean fillNoSignal) {
        Intrinsics.checkParameterIsNotNull(gridPoint, "gridPoint");
        Intrinsics.checkParameterIsNotNull(radioIdCandidates, "radioIdCandidates");
        Iterable<? extends RadioId> iterable = radioIdCandidates;
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (RadioId radioId : iterable) {
            arrayList.add(new WeightedBar(radioId, Double.valueOf(getSignal(gridPoint, radioId, fillNoSignal))));
        }
        Iterable<WeightedBar> iterable2 = (List) arrayList;
        Collection arrayList2 = new ArrayList();
        for (Object obj : iterable2) {
            WeightedBar weightedBar = (WeightedBar) obj;
            if (((Number) weightedBar.getWeight()).doubleValue() > threshold) {
                arrayList2.add(obj);
            }
        }
        return (List) arrayList2;
    }

    @Override
    public boolean hasBar(RadioId radioId) {
        if (radioId == null) {
            return false;
        }
        return this.reader.getInfo().getContainer().containsRadioId(radioId);
    }

    @Override
    public double[] getSignals(NetPosition gridPoint, List<? extends RadioId> radioIds, boolean fillNoSignal) {
        Intrinsics.checkParameterIsNotNull(gridPoint, "gridPoint");
        Intrinsics.checkParameterIsNotNull(radioIds, "radioIds");
        double[] signals = new double[radioIds.size()];
        int size = radioIds.size();
        for (int i = 0; i < size; i++) {
            signals[i] = getSignal(gridPoint, radioIds.get(i), fillNoSignal);
        }
        return signals;
    }

    @Override
    public RadioLink getLink(LinkId linkId) {
        Intrinsics.checkParameterIsNotNull(linkId, "linkId");
        throw new UnsupportedOperationException();
    }

    @Override
    public List<NetPosition> getPoints(LinkId linkId) {
        Intrinsics.checkParameterIsNotNull(linkId, "linkId");
        RadioLinkInfo radioLinkInfo = (RadioLinkInfo) this.reader.getLinkInfos().get(linkId.getValue());
        if (radioLinkInfo == null) {
            return CollectionsKt.emptyList();
        }
        Intrinsics.checkExpressionValueIsNotNull(radioLinkInfo, "reader.radioLinkInfos[li…()] ?: return emptyList()");
        List arrayList = new ArrayList(radioLinkInfo.getNumberOfPoints());
        int numberOfPoints = radioLinkInfo.getNumberOfPoints();
        for (int i = 0; i < numberOfPoints; i++) {
            arrayList.add(new NetPosition(linkId, radioLinkInfo.getDistanceInterval() * ((double) i)));
        }
        return arrayList;
    }

    @Override
    public List<RadioId> getBars() {
        return this.radioIds;
    }

    @Override
    public QuantityContainer getBarRegistry() {
        return this.reader.getInfo().getContainer();
    }

    @Override
    public boolean hasPrimaryBars() {
        Iterable barRegistry = (Iterable) getBarRegistry();
        if ((barRegistry instanceof Collection) && ((Collection) barRegistry).isEmpty()) {
            return false;
        }
        Iterator it = barRegistry.iterator();
        while (it.hasNext()) {
            RadioId radioId = (RadioId) it.next();
            Intrinsics.checkExpressionValueIsNotNull(radioId, "it");
            if (radioId.isTrackable()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<RadioId> barsOfLink(LinkId linkId) {
        Intrinsics.checkParameterIsNotNull(linkId, "linkId");
        Object radioIdsOfLink = this.reader.getRadioIdsByLink2().get(linkId.getValue());
        if (radioIdsOfLink == null) {
            radioIdsOfLink = CollectionsKt.emptyList();
        }
        return (List) radioIdsOfLink;
    }

    @Override
    public boolean hasSecondaryBars() {
        Iterable barRegistry = (Iterable) getBarRegistry();
        if ((barRegistry instanceof Collection) && ((Collection) barRegistry).isEmpty()) {
            return false;
        }
        Iterator it = barRegistry.iterator();
        while (it.hasNext()) {
            RadioId radioId = (RadioId) it.next();
            Intrinsics.checkExpressionValueIsNotNull(radioId, "it");
            if (radioId.isConnectable()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isAvailable() {
        return MapsKt.isNotEmpty((Map) this.reader.getLinkInfos());
    }

    /**
     * The reader accessor calls discard their results; only the level lookups below change this
     * object, by filling the cache for each bar that has levels.
     */
    public final void preload() {
        this.reader.getLinkInfos();
        this.reader.getQuantities();
        this.reader.getRadioIdsByLink2();
        this.reader.getInfo();
        for (RadioId radioId : getBars()) {
            getRadioLevels(radioId);
        }
    }
}
