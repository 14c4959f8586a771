/*
 * Holds a logged heading-switcher estimate together with its log metadata and serializes it
 * through the nested adapter as two nested JSON objects. The constructor rejects null arguments
 * and also derives an epoch time and a fractional time from the metadata timestamp via MathUtils.
 * When reading, the adapter collects the two sub-objects, validate reports whichever one is
 * missing, and build creates the record. equals and hashCode use only the metadata and the
 * estimate.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public final class AndroidHeadingSwitcherRecord implements LogRecord {

	@Override
	public LogEntryType getRecordType()
	{
		return recordType;
	}

	@Override
	public void writeTo(final JsonWriter jg) throws IOException
	{
		// Rejects a null writer before any output is produced.
		Intrinsics.checkParameterIsNotNull(jg, "jg");

		new AndroidHeadingSwitcherRecordAdapter().writeRecord(jg, this);
	}

	private final EventMetadata logRecordTime;
	private final HeadingSwitcherEstimate headingSwitcherEstimate;
	private final long epochTime;
	private final double fractionalTime;

	public EventMetadata getLogRecordTime()
	{
		return logRecordTime;
	}

	public HeadingSwitcherEstimate getHeadingSwitcherEstimate()
	{
		return headingSwitcherEstimate;
	}


    public AndroidHeadingSwitcherRecord(final EventMetadata logRecordTime,
                                        final HeadingSwitcherEstimate headingSwitcherEstimate) {
		Intrinsics.checkParameterIsNotNull(logRecordTime, "logRecordTime");
        Intrinsics.checkParameterIsNotNull(headingSwitcherEstimate, "headingSwitcherEstimate");
        this.logRecordTime = logRecordTime;
        this.headingSwitcherEstimate = headingSwitcherEstimate;

		// Both derived values come from the same metadata timestamp and are fixed at construction;
		// none of equals, hashCode, toString or the JSON output includes them.
		this.epochTime = MathUtils.toEpochTime(getLogRecordTime().timestamp);

		this.fractionalTime = MathUtils.toFractionalTime(getLogRecordTime().timestamp);
    }

	/**
	 * Does a content based equality check
	 *
	 * @return true if logRecordTime and headingSwitcherEstimate are equal
	 */
    @Override
    public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// instanceof is also false for null, so no separate null check is needed; because the
		// class is final, this gives the same result as an exact-class check.
		if (!(other instanceof AndroidHeadingSwitcherRecord)) {
			return false;
		}
		AndroidHeadingSwitcherRecord that = (AndroidHeadingSwitcherRecord) other;
		// Intrinsics.areEqual is null-safe equality, comparing the metadata first and the estimate
		// second.
		return Intrinsics.areEqual(getLogRecordTime(), that.getLogRecordTime()) &&
                Intrinsics.areEqual(getHeadingSwitcherEstimate(), that.getHeadingSwitcherEstimate());
    }

    @Override
    public int hashCode() {
		int result = getLogRecordTime() != null ? getLogRecordTime().hashCode() : 0;
		result = 31 * result + (getHeadingSwitcherEstimate() != null ? getHeadingSwitcherEstimate().hashCode() : 0);
		return result;
    }

	@Override
	public String toString()
	{
		return "AndroidHeadingSwitcherRecord(logRecordTime=" + getLogRecordTime() + ", headingSwitcherEstimate=" +
				getHeadingSwitcherEstimate() + ")";
	}

	private static final LogEntryType recordType = LogEntryType.ANDROID_HEADING_SWITCHER;

    public static final class AndroidHeadingSwitcherRecordAdapter extends JsonAdapter
	{
		public AndroidHeadingSwitcherRecord build()
		{
			EventMetadata logRecordTime = this.logRecordTime;

			// A sub-object that was never read makes build throw NullPointerException here, before
			// the constructor's own argument checks run.
			if (logRecordTime == null)
				Intrinsics.throwNpe();

			HeadingSwitcherEstimate headingSwitcherEstimate = this.headingSwitcherEstimate;

			if (headingSwitcherEstimate == null)
				Intrinsics.throwNpe();

			return new AndroidHeadingSwitcherRecord(logRecordTime, headingSwitcherEstimate);
		}

		@Override
		public void write(final JsonWriter jg, final JsonBindable obj) throws IOException
		{
			writeRecord(jg, (AndroidHeadingSwitcherRecord) obj);
		}

		public void writeRecord(final JsonWriter jg, final AndroidHeadingSwitcherRecord obj) throws IOException
		{
			Intrinsics.checkParameterIsNotNull(jg, "jg");
			Intrinsics.checkParameterIsNotNull(obj, "obj");

			jg.writeObjectFieldStart("logRecordTime");

			new EventMetadata.Adapter().writeRecord(jg, obj.getLogRecordTime());

			jg.writeEndObject();
			// Opens a second nested object; each writeObjectFieldStart is paired with a
			// writeEndObject, so the two sub-objects sit side by side in the enclosing record.
			jg.writeObjectFieldStart("headingSwitcherEstimate");

			new HeadingSwitcherEstimate.Adapter().writeRecord(jg, obj.getHeadingSwitcherEstimate());

			jg.writeEndObject();
		}

		@Override
		public boolean readField(final String namefield, final JsonReader jp) throws ParseException, BuildException, IOException
		{
			Intrinsics.checkParameterIsNotNull(namefield, "namefield");
			Intrinsics.checkParameterIsNotNull(jp, "jp");

			boolean found = true;

			if (Intrinsics.areEqual("logRecordTime", (Object) namefield))
				logRecordTime = new EventMetadata.Adapter().read(jp);
			else if (Intrinsics.areEqual("headingSwitcherEstimate", (Object) namefield))
				headingSwitcherEstimate = new HeadingSwitcherEstimate.Adapter().read(jp);
			else
				found = false;

			return found;
		}

		@Override
		public void validate()
		{
			// Whatever is thrown inside is caught and rethrown unchanged through sneakyThrow,
			// which lets it leave a method that declares no exceptions.
			try {
				if (logRecordTime == null) {
					throw new MissingFieldException("logRecordTime field is missing");
				}
				else {
					if (headingSwitcherEstimate == null) {
						throw new MissingFieldException("headingSwitcherEstimate field is missing");
					}
				}
			} catch (Throwable thrown) {
				throw sneakyThrow(thrown);
			}
		}

		@Override
		public JsonAdapter<AndroidHeadingSwitcherRecord> newAdapter()
		{
			return new AndroidHeadingSwitcherRecordAdapter();
		}

		// Rethrows a checked exception without declaring it
		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
		{
			// The cast to T is unchecked and erased, so the original throwable is thrown as it is;
			// the RuntimeException return type only lets callers write throw sneakyThrow(...), and
			// the method never returns normally.
			throw (T) thrown;
		}

		private EventMetadata logRecordTime;
		private HeadingSwitcherEstimate headingSwitcherEstimate;
	}
	/**
	 * Companion has no fields or methods; the constructor that takes the marker only delegates to
	 * the private one.
	 */
	public static final AndroidHeadingSwitcherRecord.Companion COMPANION = new Companion(null);

	public static final class Companion
	{
		private Companion()
		{
		}

		public Companion(DefaultConstructorMarker defaultconstructormarker)
		{
			this();
		}
	}
}
