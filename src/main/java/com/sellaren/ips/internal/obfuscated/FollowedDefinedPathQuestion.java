/*
 * A survey question asking whether the user walked along the red line, with a fixed answer set
 * whose int values are what the survey JSON carries.
 */
package com.sellaren.ips.internal.obfuscated;

public class FollowedDefinedPathQuestion extends SurveyQuestion {

    public FollowedDefinedPathQuestion() {
        // A new question starts as UNDEFINED, value -1, the only answer marked not selectable.
        this(FollowedDefinedPathAnswer.UNDEFINED);
    }

    public FollowedDefinedPathQuestion(int i) throws BuildException {
        // LogDataUserSurveyAdapter uses this to rebuild a question from answerInt. The answer
        // comes from answerForValue over this enum's constants and is cast back to it.
        this((FollowedDefinedPathAnswer) answerForValue(i, FollowedDefinedPathAnswer.values()));
    }

    public FollowedDefinedPathQuestion(FollowedDefinedPathAnswer answer) {
        super("Did you walk along the red line?", LogDataUserSurvey.SurveyQuestionType.FOLLOWED_DEFINED_PATH, answer);
    }

    @Override
    public String toString() {
        return "FollowedDefinedPathQuestion [answer=" + answer + "]";
    }

    public enum FollowedDefinedPathAnswer implements SurveyAnswer {
        // @formatter:off
        YES                 ("Yes", 5, true),
        YES_BUT_NOT_UNTIL_END  ("Yes, but not until end", 4, true),
        NO                  ("No",0, true),
        UNDEFINED           ("Undefined", -1, false);
        // @formatter:on

        private final String label;
        private final int value;
        private final boolean selectable;

        FollowedDefinedPathAnswer(String s, int i, boolean selectable) {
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
