package com.dorterel.model

/** The steps of a card payment, in the order PaymentFlow and the reader go through them. */
enum class PaymentStep {
  RetrievePaymentIntent,
  CollectPaymentMethod,
  RequestPaymentInput,
  ProcessPayment,
  Success,
}
