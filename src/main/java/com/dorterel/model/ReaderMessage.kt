package com.dorterel.model

/** Messages the reader asks the app to show the customer. */
enum class ReaderMessage {
  INSERT_CARD,
  INSERT_OR_SWIPE_CARD,
  MULTIPLE_CONTACTLESS_CARDS_DETECTED,
  REMOVE_CARD,
  RETRY_CARD,
  SWIPE_CARD,
  TRY_ANOTHER_CARD,
  TRY_ANOTHER_READ_METHOD,
  OTHER,
}
