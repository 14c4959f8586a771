/*
 * Holds a navigation filter heading estimate with log metadata. The record keeps a HeadingEstimate
 * object, but the nested adapter flattens it into three numeric JSON fields next to the nested
 * logRecordTime object and rebuilds the estimate from them in build. The constructor rejects null
 * arguments and derives an epoch time and a fractional time from the metadata timestamp via
 * MathUtils. Reading goes through readField for each field, then validate, then build; equals and
 * hashCode use only the metadata and the estimate.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public final class AndroidNavFilterHeadingRecord implements LogRecord {

	@Override
	public LogEntryType getRecordType()
	{
		return recordType;
	}

	@Override
	public void writeTo(final JsonWriter jg) throws IOException
	{
		Intrinsics.checkParameterIsNotNull(jg, "jg");

		new AndroidNavFilterHeadingRecordAdapter().writeRecord(jg, this);
	}

	private final EventMetadata logRecordTime;
	private final HeadingEstimate headingEstimate;
	private final long epochTime;
	private final double fractionalTime;

	public EventMetadata getLogRecordTime()
	{
		return logRecordTime;
	}

	public HeadingEstimate getHeadingEstimate()
	{
		return headingEstimate;
	}


    public AndroidNavFilterHeadingRecord(final EventMetadata logRecordTime,
                                         final HeadingEstimate headingEstimate) {
		Intrinsics.checkParameterIsNotNull(logRecordTime, "logRecordTime");
        Intrinsics.checkParameterIsNotNull(headingEstimate, "headingEstimate");
        this.logRecordTime = logRecordTime;
        this.headingEstimate = headingEstimate;

		// Computed once from the metadata timestamp; not part of equals, hashCode, toString or the
		// JSON output.
		this.epochTime = MathUtils.toEpochTime(getLogRecordTime().timestamp);

		this.fractionalTime = MathUtils.toFractionalTime(getLogRecordTime().timestamp);
    }

	/**
	 * Does a content based equality check
	 *
	 * @return true if logRecordTime and headingEstimate are equal
	 */
    @Override
    public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// instanceof rejects null too; because the class is final, this matches an exact-class
		// check.
		if (!(other instanceof AndroidNavFilterHeadingRecord)) {
			return false;
		}
		AndroidNavFilterHeadingRecord that = (AndroidNavFilterHeadingRecord) other;
		return Intrinsics.areEqual(getLogRecordTime(), that.getLogRecordTime()) &&
                Intrinsics.areEqual(getHeadingEstimate(), that.getHeadingEstimate());
    }

    @Override
    public int hashCode() {
		int result = getLogRecordTime() != null ? getLogRecordTime().hashCode() : 0;
		result = 31 * result + (getHeadingEstimate() != null ? getHeadingEstimate().hashCode() : 0);
		return result;
    }

	@Override
	public String toString()
	{
		return "AndroidNavFilterHeadingRecord(logRecordTime=" + getLogRecordTime() + ", headingEstimate=" +
				getHeadingEstimate() + ")";
	}

	private static final LogEntryType recordType = LogEntryType.ANDROID_NAVFILTER_HEADING;

    public static final class AndroidNavFilterHeadingRecordAdapter extends JsonAdapter
	{
		/**
		 * The adapter has no HeadingEstimate holder; it keeps the three Double components and
		 * assembles the estimate at the end.
		 */
		public AndroidNavFilterHeadingRecord build()
		{
			EventMetadata logRecordTime = this.logRecordTime;

			if (logRecordTime == null)
				Intrinsics.throwNpe();

			// Each component follows the same pattern: throwNpe if it is null, then unboxing into
			// a primitive for the HeadingEstimate constructor.
			Double headingNedInRad = this.headingNedInRad;

			if (headingNedInRad == null)
				Intrinsics.throwNpe();

			double headingNed = headingNedInRad;
			Double headingStdDevInRad = this.headingStdDevInRad;

			if (headingStdDevInRad == null)
				Intrinsics.throwNpe();

			double headingStdDev = headingStdDevInRad;
			Double referenceHeadingNedInRad = this.referenceHeadingNedInRad;

			if (referenceHeadingNedInRad == null)
				Intrinsics.throwNpe();

			double referenceHeadingNed = referenceHeadingNedInRad;
			HeadingEstimate e = new HeadingEstimate(headingNed, headingStdDev, referenceHeadingNed);
			return new AndroidNavFilterHeadingRecord(logRecordTime, e);
		}

		@Override
		public void write(final JsonWriter jg, final JsonBindable obj) throws IOException
		{
			writeRecord(jg, (AndroidNavFilterHeadingRecord) obj);
		}

		public void writeRecord(final JsonWriter jg, final AndroidNavFilterHeadingRecord obj) throws IOException
		{
			Intrinsics.checkParameterIsNotNull(jg, "jg");
			Intrinsics.checkParameterIsNotNull(obj, "obj");

			jg.writeObjectFieldStart("logRecordTime");

			new EventMetadata.Adapter().writeRecord(jg, obj.getLogRecordTime());

			jg.writeEndObject();
			// The estimate is flattened: its three values become number fields beside
			// logRecordTime rather than a nested object, and readField reads them back under the
			// same names.
			jg.writeNumberField("headingNedInRad", obj.getHeadingEstimate().getHeadingNedInRad());
			jg.writeNumberField("headingStdDevInRad", obj.getHeadingEstimate().getHeadingStdDevInRad());
			jg.writeNumberField("referenceHeadingNedInRad", obj.getHeadingEstimate().getReferenceHeadingNedInRad());
		}

		@Override
		public boolean readField(final String namefield, final JsonReader jp) throws ParseException, BuildException, IOException
		{
			Intrinsics.checkParameterIsNotNull(namefield, "namefield");
			Intrinsics.checkParameterIsNotNull(jp, "jp");

			boolean found = true;

			// Only logRecordTime is read as a nested object; the three heading components are read
			// as plain doubles.
			if (Intrinsics.areEqual("logRecordTime", (Object) namefield))
				logRecordTime = new EventMetadata.Adapter().read(jp);
			else if (Intrinsics.areEqual("headingNedInRad", (Object) namefield))
			{
				double v = jp.getDoubleValue();
				headingNedInRad = v;
			}
			else if (Intrinsics.areEqual("headingStdDevInRad", (Object) namefield))
			{
				double v = jp.getDoubleValue();
				headingStdDevInRad = v;
			}
			else if (Intrinsics.areEqual("referenceHeadingNedInRad", (Object) namefield))
			{
				double v = jp.getDoubleValue();
				referenceHeadingNedInRad = v;
			}
			else
				found = false;

			return found;
		}

		@Override
		public void validate()
		{
			// Checks run in the order heading, standard deviation, reference heading, metadata;
			// for example, input holding only logRecordTime and headingNedInRad fails with the
			// headingStdDevInRad message.
			try {
				if (headingNedInRad == null) {
					throw new MissingFieldException("headingNedInRad field is missing");
				}
				else {
					if (headingStdDevInRad == null) {
						throw new MissingFieldException("headingStdDevInRad field is missing");
					}
					else {
						if (referenceHeadingNedInRad == null) {
							throw new MissingFieldException("referenceHeadingNedInRad field is missing");
						}
						else {
							if (logRecordTime == null) {
								throw new MissingFieldException("logRecordTime field is missing");
							}
						}
					}
				}
			} catch (Throwable thrown) {
				// Rethrows whatever was thrown, unchanged, so it can leave a method that declares
				// no exceptions.
				throw sneakyThrow(thrown);
			}
		}

		@Override
		public JsonAdapter<AndroidNavFilterHeadingRecord> newAdapter()
		{
			return new AndroidNavFilterHeadingRecordAdapter();
		}

		// Rethrows a checked exception without declaring it
		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
		{
			// This is an unchecked, erased cast: the throwable is thrown as it is, and the
			// RuntimeException return type only serves throw sneakyThrow(...) at call sites.
			throw (T) thrown;
		}

		private Double headingNedInRad;

		private EventMetadata logRecordTime;
		private Double headingStdDevInRad;
		private Double referenceHeadingNedInRad;
	}
	/**
	 * Companion carries no state and no methods.
	 */
	public static final AndroidNavFilterHeadingRecord.Companion COMPANION = new Companion(null);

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
