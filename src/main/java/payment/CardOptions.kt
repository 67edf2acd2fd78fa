package payment

/** Card data handed over with the options; savedData is set when the card was saved with its data. */
class CardOptions(val savedData: String?)
