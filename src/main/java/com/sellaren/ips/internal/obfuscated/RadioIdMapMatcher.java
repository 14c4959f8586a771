package com.sellaren.ips.internal.obfuscated;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Selects the map whose radio ids best match the BLE devices seen in a radio scan.
 * 
 * For each map the number of matching BLE devices and the max measured RSSI value of those devices
 * is counted. A map needs at least 3 matching devices to be considered; candidates are compared by
 * the number of matches plus the max measured RSSI value.
 * The best map is only selected after it has been the best match in more than 2 consecutive scans.
 */
public final class RadioIdMapMatcher {

	public static final Companion companion;
	/**
	 * Set to 2; selectMapKey needs the count above it, so a map must win 3 BLE scans in a row.
	 */
	private final int minConsecutiveCount;
	private final Map<String, Set<RadioId>> radioIdsByMapKey;
	private String selectedMapKey;
	/**
	 * 3: fewer matching devices than this cannot beat the baseline in findBestMatch.
	 */
	private static int matchThreshold;
	private String lastMapKey;
	private int consecutiveCount;

	public final String getSelectedMapKey() {
		return this.selectedMapKey;
	}

	/**
	 * Stores a copy of the ids as a set and returns the set held before for the key, or null.
	 */
	public final Set<RadioId> putRadioIds(String key, List<? extends RadioId> radioIds) {
		Intrinsics.checkParameterIsNotNull(key, "key");
		Intrinsics.checkParameterIsNotNull(radioIds, "radioIds");
		Set<RadioId> previousRadioIds;
		// Shares the lock with findBestMatch, so the map does not change while a scan iterates it.
		synchronized (this) {
			previousRadioIds = this.radioIdsByMapKey.put(key, new HashSet<>(radioIds));
		}
		return previousRadioIds;
	}

	public final void onRadioScan(RadioScan radioScan) {
		Intrinsics.checkParameterIsNotNull(radioScan, "radioScan");
		if (radioScan.getRadioType() == RadioType.BLE) {
			ScanEvalResult bestMatch = this.findBestMatch(radioScan);
			this.selectedMapKey = this.selectMapKey(bestMatch);
		}

	}

	private final ScanEvalResult evaluateScan(String mapKey, Set<? extends RadioId> radioIds, RadioScan scan) {
		// Floor of -150 for a map with no matching device in the scan.
		double maxLevel = -150.0;
		int nMatches = 0;

		for (WeightedBarEntry radioLevel : scan.getRadioLevels()) {
			// Each scan entry counts, so an id listed twice adds two matches.
			if (radioIds.contains(radioLevel.getBar())) {
				++nMatches;
				double levelDecibels = radioLevel.getRssi();
				if (maxLevel < levelDecibels) {
					maxLevel = levelDecibels;
				}
			}
		}

		return new ScanEvalResult(mapKey, nMatches, maxLevel);
	}

	private final String selectMapKey(ScanEvalResult result) {
		if (result.getKey() != null) {
			// A scan without a winner keeps the streak and returns the previous decision.
			if (Intrinsics.areEqual((Object) this.lastMapKey, (Object) result.getKey())) {
				++this.consecutiveCount;
			} else {
				this.lastMapKey = result.getKey();
				// A new winner restarts at 1, and null is returned until it wins twice more.
				this.consecutiveCount = 1;
			}
		}

		// Wins on three scans give counts 1, 2, 3; only the third returns the key.
		return this.consecutiveCount > this.minConsecutiveCount ? this.lastMapKey : null;
	}

	private final ScanEvalResult findBestMatch(RadioScan radioScan) {
		synchronized(this) {
			// Baseline that a map has to beat: the match threshold and a level of -90.
			ScanEvalResult bestMatch = new ScanEvalResult(null, RadioIdMapMatcher.matchThreshold, -90.0);

			// isBetterThan is strict, so on a tie the entry seen first stays best.
			for (Map.Entry<String, Set<RadioId>> entry : this.radioIdsByMapKey.entrySet()) {
				ScanEvalResult eval = this.evaluateScan(entry.getKey(), entry.getValue(), radioScan);
				if (eval.isBetterThan(bestMatch)) {
					bestMatch = eval;
				}
			}

			return bestMatch;
		}
	}
	
	public RadioIdMapMatcher(Map<String, Set<RadioId>> radioIdsInMaps) {
		this.radioIdsByMapKey = radioIdsInMaps;
		this.minConsecutiveCount = 2;
	}

	// Default-arguments constructor: bit 0 of the mask means the map was left out.
	public RadioIdMapMatcher(Map mapKeys, int mask, DefaultConstructorMarker marker) {
		// Bit 0 set means no map was given, so an empty HashMap is used.
		this((mask & 1) != 0 ? (Map) new HashMap() : mapKeys);
	}

	public RadioIdMapMatcher() {
		this((Map) null, 1, (DefaultConstructorMarker) null);
	}
	
	private static final class ScanEvalResult {

		private final String key;
		private final int nMatches;
		private final double maxLevel;

		public final String getKey() {
			return this.key;
		}

		public final boolean isBetterThan(ScanEvalResult other) {
			Intrinsics.checkParameterIsNotNull(other, "other");
			// Below 3 matches only counts compare, so it cannot beat the baseline of 3. Otherwise
			// the score is matches plus max level: 4 at -70 scores -66, beating the baseline's 3 +
			// -90 = -87 and 5 at -80 (-75).
			return this.nMatches < RadioIdMapMatcher.matchThreshold ? this.nMatches > other.nMatches : this.nMatches + this.maxLevel > other.nMatches + other.maxLevel;
		}

		public ScanEvalResult(String key, int nMatches, double maxLevel) {
			super();
			this.key = key;
			this.nMatches = nMatches;
			this.maxLevel = maxLevel;
		}

		@Override
		public String toString() {
			return "ScanEvalResult(key=" + this.key + ", nMatches=" + this.nMatches + ", maxLevel=" + this.maxLevel + ")";
		}

		@Override
		public int hashCode() {
			int keyHash = this.key != null ? this.key.hashCode() : 0;
			int result = (keyHash * 31 + this.nMatches) * 31;
			long levelBits = Double.doubleToLongBits(this.maxLevel);
			// Folds the 64-bit double pattern to an int, as Double.hashCode does.
			return result + (int) (levelBits ^ levelBits >>> 32);
		}

		@Override
		public boolean equals(Object obj) {
			if (this != obj) {
				if (obj instanceof ScanEvalResult) {
					ScanEvalResult other = (ScanEvalResult) obj;
					if (Intrinsics.areEqual((Object) this.key, (Object) other.key) && this.nMatches == other.nMatches
							&& Double.compare(this.maxLevel, other.maxLevel) == 0) {
						return true;
					}
				}

				return false;
			} else {
				return true;
			}
		}
	}

  public static final class Companion {

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  static {
    matchThreshold = 3;
    companion = new Companion((DefaultConstructorMarker) null);
    matchThreshold = 3;
  }
}
