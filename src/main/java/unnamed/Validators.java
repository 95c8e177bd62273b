package unnamed;

import java.util.regex.Pattern;

public class Validators {

    /** A mainland mobile number: 11 digits, 1 then 3 to 9. */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
}
