/*
 * A survey question on how well positioning worked. It offers five selectable ratings with int
 * values 5, 4, 3, 1 and 0, plus a non-selectable UNDEFINED at -1.
 */
package com.sellaren.ips.internal.obfuscated;

public class PositioningPerformanceQuestion extends SurveyQuestion {

    public PositioningPerformanceQuestion() {
        // A new question starts as UNDEFINED, value -1.
        this(PositioningPerformanceAnswer.UNDEFINED);
    }

    /**
     * LogDataUserSurveyAdapter uses this to rebuild a question from answerInt. The answer comes
     * from answerForValue over this enum's constants and is cast back to it; no constant has value
     * 2.
     */
    public PositioningPerformanceQuestion(int value) throws BuildException {
        this((PositioningPerformanceAnswer) answerForValue(value, PositioningPerformanceAnswer.values()));
    }

    public PositioningPerformanceQuestion(PositioningPerformanceAnswer answer) {
        super("How did the positioning work?", LogDataUserSurvey.SurveyQuestionType.POSITIONING_PERFORMANCE, answer);
    }

    @Override
    public String toString() {
        return "PositioningPerformanceQuestion [answer=" + answer + "]";
    }

    public enum PositioningPerformanceAnswer implements SurveyAnswer {
        // @formatter:off
        EXCELLENT ("Excellent", 5, true),
        GOOD      ("Good", 4, true),
        DECENT    ("Decent", 3, true),
        BAD       ("Bad", 1, true),
        IGNORE    ("Ignore", 0, true),
        UNDEFINED ("Undefined", -1, false);
        // @formatter:on

        private final String label;
        private final int value;
        private final boolean selectable;

        PositioningPerformanceAnswer(String s, int i, boolean selectable) {
            this.label = s;
            this.value = i;
            this.selectable = selectable;
        }

        @Override
        public int getValue() {
            return value;
        }
    }
}
