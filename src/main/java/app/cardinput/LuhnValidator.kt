package app.cardinput

/**
 * Validates card numbers using the Luhn algorithm.
 * Verifies if the card number is mathematically valid including check digit.
 */
internal class LuhnValidator(private val input: SubmitState) : () -> Boolean {
    override fun invoke(): Boolean {
        // Empty or non-numeric input fails before any digit is parsed.
        if (input.cardNumber.toLongOrNull() == null) return false

        // Digits are processed from the rightmost one
        var digits = input.cardNumber.map { it.toString().toInt() }.reversed()

        // Every second digit from the right is doubled and its digits summed: 8 gives 16, so 7,
        // which (8*2)%9 also gives. 9 stays 9 because 18%9 would give 0.
        digits = digits.mapIndexed { i, digit ->
            if (i % 2 == 0) digit else if (digit == 9) 9 else (digit * 2) % 9
        }

        return digits.sum() % 10 == 0
    }
}
