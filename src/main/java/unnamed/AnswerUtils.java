package unnamed;

/**
 * The stored answer of a question as the index of its right option (see src/main/sql/libxutils.sql):
 * mode 0 (choice, a multiple-choice question included: its options are the combinations) stores
 * the option's letter, "A" for 0; mode 1 (true/false) stores the index, "0" true, "1" false.
 */
public class AnswerUtils {

    public static int toSysAnswer(int mode, String answer) {
        return mode == 1 ? Integer.parseInt(answer) : answer.charAt(0) - 'A';
    }
}
