package net.pelrorex.models

/**
 * A full range with a chosen sub-range; nothing here enforces min ≤ selected ≤ max.
 */
class DataMinMax {
  var min: Float = 0f  // минимальное значение
  var max: Float = 0f //максимальное значение
  var selectedMin: Float = 0f  // выбранное минимальное значение
  var selectedMax: Float = 0f  //  выбранное максимальное значение
}
