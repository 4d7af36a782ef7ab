package com.dorterel.model

/** The reader models shown by name; stringName is what JS displays. */
enum class ReaderType(val stringName: String) {
  WISE_PAD_3("WisePad 3"),
  CHIPPER_2X("Chipper 2X"),
  STRIPE_M2("Stripe M2"),
  COTS_DEVICE("Phone"),
  OTHER("Other"),
}
