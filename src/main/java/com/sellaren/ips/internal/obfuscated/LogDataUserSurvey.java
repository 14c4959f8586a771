/*
 * A user-survey log record: a free-text comment plus a list of answered questions, tagged with the
 * ANDROID_USER_SURVEY entry type. Its adapter writes the comment, an array of {questionType,
 * answerInt} objects and a fixed objectId/objectVersion pair, without enclosing braces. On
 * reading, it turns each array element into a FollowedDefinedPathQuestion or a
 * PositioningPerformanceQuestion according to its type. SurveyQuestionType supplies the type
 * strings in both directions, and unrecognised type strings are read as UNKNOWN.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LogDataUserSurvey implements LogRecord {

    public final static LogEntryType type = LogEntryType.ANDROID_USER_SURVEY;
    /**
     * Static values shared by every survey. write emits them after the questions, while readField
     * returns false for both names and so does not store them.
     */
    private static String objectId = "24fce496-3514-44c7-9da6-15f0d17c44c1";
    private static SdkVersion objectVersion = new SdkVersion("1.0.0");
    protected String comment;
    protected List<SurveyQuestion> questions;

    /**
     * Both fields start non-null and empty, so write can loop over questions without a null list.
     */
    public LogDataUserSurvey() {
        comment = "";
        questions = new ArrayList<SurveyQuestion>();
    }

    /**
     * Keeps the given list reference rather than a copy, so later changes to that list show up in
     * this record.
     */
    public LogDataUserSurvey(String comment, List<SurveyQuestion> questions) {
        this.comment = comment;
        this.questions = questions;
    }

    @Override
    public LogEntryType getRecordType() {
        return type;
    }

    @Override
    public void writeTo(JsonWriter writer) throws JsonWriteException, IOException {
        new LogDataUserSurveyAdapter().write(writer, this);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        LogDataUserSurvey other = (LogDataUserSurvey) obj;
        if (comment == null) {
            if (other.comment != null)
                return false;
        } else if (!comment.equals(other.comment))
            return false;
        if (questions == null) {
            if (other.questions != null)
                return false;
        } else if (!questions.equals(other.questions))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((comment == null) ? 0 : comment.hashCode());
        result = prime * result + ((questions == null) ? 0 : questions.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "LogDataUserSurvey [comment=" + comment + ", questions=" + questions + "]";
    }

    public static class LogDataUserSurveyAdapter extends JsonAdapter<LogDataUserSurvey> {

        String comment = null;
        List<SurveyQuestion> questions = null;

        @Override
        public LogDataUserSurvey build() throws BuildException {
            return new LogDataUserSurvey(comment, questions);
        }

        @Override
        public void write(JsonWriter writer, LogDataUserSurvey value) throws JsonWriteException, IOException {
            writer.writeStringField("comment", value.comment);
            writer.writeArrayFieldStart("questions");
            for (SurveyQuestion q : value.questions) {
                writer.writeStartObject();
                    writer.writeStringField("questionType", q.getType().getValue());
                    writer.writeNumberField("answerInt", q.getAnswer().getValue());
                writer.writeEndObject();
            }
            writer.writeEndArray();
            writer.writeStringField("objectId", objectId);
            writer.writeStringField("objectVersion", objectVersion.toString());
        }

        @Override
        public boolean readField(String name, JsonReader event) throws RequestException, IOException, BuildException, ParseException {
            if ("comment".equals(name)) {
                comment = event.getText();
            } else if ("questions".equals(name)) {
                // A new list is created each time the field appears, so a second questions array
                // replaces the first.
                questions = new ArrayList<SurveyQuestion>();
                // Declared outside the element loop, so questionType must precede answerInt within
                // an element; an element that lacks it reuses the type last seen.
                SurveyQuestionType questionType = null;
                // Each array element is an object holding a question type and its answer value
                while (event.nextToken() != JsonToken.END_ARRAY) {
                    // Each pass reads a field name with getCurrentName; the following nextToken
                    // then moves onto that field's value.
                    while (event.nextToken() != JsonToken.END_OBJECT) {

                        final String field = event.getCurrentName();
                        // Positions the reader on the value, which getText, getIntValue or
                        // skipChildren then consume.
                        event.nextToken();

                        if ("questionType".equals(field)) {
                            try {
                                // An unrecognised type string becomes UNKNOWN instead of failing,
                                // so the rest of the survey still parses.
                                questionType = SurveyQuestionType.fromValue(event.getText());
                            } catch (IllegalArgumentException e) {
                                questionType = SurveyQuestionType.UNKNOWN;
                            }
                        } else if ("answerInt".equals(field)) {
                            // Thrown when an answerInt comes before any questionType has been seen
                            // in the array.
                            if (questionType == null) throw new BuildException("type field is missing!");

                            SurveyQuestion q = null;
                            // The two known types build their question from the int answer, and
                            // those constructors declare BuildException. UNKNOWN skips the value
                            // and creates no question.
                            switch (questionType) {
                                case FOLLOWED_DEFINED_PATH:
                                    q = new FollowedDefinedPathQuestion(event.getIntValue());
                                    break;
                                case POSITIONING_PERFORMANCE:
                                    q = new PositioningPerformanceQuestion(event.getIntValue());
                                    break;
                                case UNKNOWN:
                                    event.skipChildren();
                            }
                            // q stays null for UNKNOWN, so only recognised questions reach the
                            // list. For example, elements FOLLOWED_DEFINED_PATH/5 and an
                            // unrecognised type/3 yield one question.
                            if (q != null) questions.add(q);

                        } else {
                            // Fields other than questionType and answerInt are skipped.
                            event.skipChildren();
                        }
                    }
                }
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws MissingFieldException {
            if (comment == null) {
                throw new MissingFieldException("comment object is missing");
            } else if (questions == null) {
                throw new MissingFieldException("questions object is missing");
            }
        }

        @Override
        public LogDataUserSurveyAdapter newAdapter() {
            return new LogDataUserSurveyAdapter();
        }
    }

    public enum SurveyQuestionType {
        // @formatter:off
        FOLLOWED_DEFINED_PATH   ("FOLLOWED_DEFINED_PATH"),
        POSITIONING_PERFORMANCE ("POSITIONING_PERFORMANCE"),
        UNKNOWN                 ("UNKNOWN");
        // @formatter:on

        private final String value;

        SurveyQuestionType(String v) {
            value = v;
        }

        /**
         * Matches ignoring case and throws IllegalArgumentException when nothing matches, which
         * readField converts to UNKNOWN.
         */
        public static SurveyQuestionType fromValue(String v) {
            for (SurveyQuestionType c : SurveyQuestionType.values()) {
                if (c.getValue().equalsIgnoreCase(v)) {
                    return c;
                }
            }
            throw new IllegalArgumentException();
        }

        public String getValue() {
            return value;
        }
    }
}
