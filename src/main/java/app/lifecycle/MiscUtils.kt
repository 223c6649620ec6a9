/*
 * Standalone helpers, each doing one small step: recording and applying values on a Compose
 * composer, folding Compose and primitive values into a running hash, summing protobuf varint
 * sizes, and building strings. They share no state. Each reads its arguments, changes only the
 * composer, builder or object passed in, and returns. Several append to a caller's StringBuilder
 * and return its full toString, so the appended text stays in the builder as well as in the
 * result.
 */
package app.lifecycle

import android.os.Bundle
import androidx.compose.foundation.text.selection.BaseTextPreparedSelection
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.Updater
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp
import androidx.datastore.preferences.protobuf.CodedOutputStream
import androidx.recyclerview.widget.RecyclerView
import com.brisario.mobileprotect.IndividualConfig
import com.brisario.mobileprotect.MobileProtectConfiguration
import kotlin.jvm.internal.Intrinsics

/**
 * Stores key as the composer's remembered value first, then hands factory and flag to
 * composer.apply; nothing is returned.
 */
fun <T> rememberAndApply(factory: Function2<T, Int, Unit>, key: Int, composer: Composer, flag: Int) {
  composer.updateRememberedValue(key)
  composer.apply(flag, factory)
}

/**
 * Adds seed to the Dp's hash, then multiplies by factor, using Int arithmetic that wraps silently
 * on overflow.
 */
fun hashDp(v: Float, seed: Int, factor: Int): Int {
  return (Dp(v).hashCode() + seed) * factor
}

/**
 * The first term is the byte count of a encoded as an unsigned varint, so it ranges from 1 to 5.
 * For example, a=300 gives 2, and any negative a gives 5; b, c and d are added unchanged.
 */
fun sumUInt32Sizes(a: Int, b: Int, c: Int, d: Int): Int {
  return CodedOutputStream.computeUInt32SizeNoTag(a) + b + c + d
}

/**
 * Same sum as sumUInt32Sizes, computed with the protobuf copy shaded inside Tink.
 */
fun sumShadedUInt32Sizes(a: Int, b: Int, c: Int, d: Int): Int {
  return com.google.crypto.tink.shaded.protobuf.CodedOutputStream.computeUInt32SizeNoTag(a) + b + c + d
}

/**
 * Example: a=5, b=2, scale=3, offset=1 gives (5-2)*3+1 = 10.
 */
fun scaledDifference(a: Float, b: Float, scale: Float, offset: Float): Float {
  return (a - b) * scale + offset
}

fun hashFloat(v: Float, seed: Int, factor: Int): Int {
  return (v.hashCode() + seed) * factor
}

/**
 * Division is integer and truncates toward zero after the multiply. For example, v=7, scale=3,
 * divisor=2, offset=1 gives 21/2+1 = 11. A divisor of 0 throws ArithmeticException.
 */
fun scaleAndOffset(v: Int, scale: Int, divisor: Int, offset: Int): Int {
  return (v * scale) / divisor + offset
}

/**
 * The Long is reinterpreted bit for bit as a ULong, so a packed color value reaches Color
 * unchanged.
 */
fun hashColor(v: Long, seed: Int, factor: Int): Int {
  return (Color(v.toULong()).hashCode() + seed) * factor
}

@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun resetAndGetTextLength(selection: BaseTextPreparedSelection<*>): Int {
  // Clears the selection state's cached horizontal position before the text length is read.
  selection.state.resetCachedX()
  return selection.text.length
}

fun hashBoolean(v: Boolean, seed: Int, factor: Int): Int {
  return (v.hashCode() + seed) * factor
}

fun getBundleValue(bundle: Bundle?, bundleName: String, value: String?, valueName: String, key: String): Any? {
  // Throws if bundle or value is null, and uses bundleName or valueName as the parameter name in
  // the message; a missing key still yields null from get.
  Intrinsics.checkNotNullParameter(bundle, bundleName)
  Intrinsics.checkNotNullParameter(value, valueName)
  return bundle!!.get(key)
}

/**
 * Returns everything in the builder, not just the two appended values.
 */
fun appendLongAndString(fromLong: Long, id: String, delta: StringBuilder): String {
  delta.append(fromLong)
  delta.append(id)
  return delta.toString()
}

fun appendExceptionLabel(recyclerView: RecyclerView, delta: StringBuilder): String {
  delta.append(recyclerView.exceptionLabel())
  return delta.toString()
}

/**
 * Example: "id" and 7 give "id7".
 */
fun concatWithInt(baseString: String, toAdd: Int): String {
  return StringBuilder(baseString).append(toAdd).toString()
}

fun concatStrings(baseString: String, stringToAdd: String): String {
  return StringBuilder(baseString).append(stringToAdd).toString()
}

fun concatThree(p1: String, p2: String, p3: String): String {
  return p1 + p2 + p3
}

fun concatFive(p1: String, p2: String, p3: String, p4: String, p5: String): String {
  return StringBuilder(p1).append(p2).append(p3).append(p4).append(p5).toString()
}

fun concatWithBuilder(base: String, delta: StringBuilder): String {
  return StringBuilder(base).append(delta).toString()
}

fun appendFloatAndChar(baseBuilder: StringBuilder, num: Float, char: Char): String {
  baseBuilder.append(num)
  baseBuilder.append(char)
  return baseBuilder.toString()
}

fun appendIntAndChar(baseBuilder: StringBuilder, num: Int, char: Char): String {
  baseBuilder.append(num)
  baseBuilder.append(char)
  return baseBuilder.toString()
}

fun buildIntStrings(num: Int, p2: String, p3: String): StringBuilder {
  return StringBuilder(p2).append(num).append(p3)
}

fun buildMixedString(p1: String, p2: Int, p3: String, p4: Int, p5: String): StringBuilder {
  return StringBuilder(p1).append(p2).append(p3).append(p4).append(p5)
}

fun buildTwoStrings(p1: String, p2: String, p3: String): StringBuilder {
  return StringBuilder(p1).append(p2).append(p3)
}

fun buildFiveStrings(p1: String, p2: String, p3: String, p4: String, p5: String): StringBuilder {
  return StringBuilder(p1).append(p2).append(p3).append(p4).append(p5)
}

fun setIndividualConfigEnabled(raw: IndividualConfig, badTxn: Boolean, txnMap: Function1<IndividualConfig, Unit>, URL: IndividualConfig, txnMapJson: MobileProtectConfiguration): HashMap<String, IndividualConfig> {
  // The flag is changed before the callback runs, so the callback sees the updated state; the
  // returned map comes from the configuration object.
  raw.setEnabled(badTxn)
  txnMap.invoke(URL)
  return txnMapJson.getIndividualConfigMap()
}

fun updateNodeSettings(companion: ComposeUiNode.Companion, update: Composer, state: MeasurePolicy, compose: Composer, key: CompositionLocalMap): Function2<ComposeUiNode, Int, Unit> {
  // Measure policy and composition locals go through separate composers; the composite-key-hash
  // setter is returned for the caller to apply next.
  Updater<ComposeUiNode>(update).set(state, companion.SetMeasurePolicy)
  Updater<ComposeUiNode>(compose).set(key, companion.SetResolvedCompositionLocals)
  return companion.SetCompositeKeyHash
}

/**
 * The text is added only to delta; nothing is returned.
 */
fun appendColorString(force: Long, url: String, delta: StringBuilder) {
  delta.append(Color(force.toULong()).toString())
  delta.append(url)
}

@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun restoreCanvasAndSetSize(drawContext: DrawContext, outputSpec: Long) {
  // Undoes the canvas's last save before setting the size from the packed Long.
  drawContext.canvas.restore()
  drawContext.size = Size(outputSpec)
}

fun throwIfNotNull(errString: Any?) {
  // A null argument returns normally; any other value throws.
  if (errString != null) {
    throw ClassCastException()
  }
}

fun appendFourStrings(sb: StringBuilder, p1: String, p2: String, p3: String, p4: String) {
  // Appends in argument order, p1 through p4.
  sb.append(p1)
  sb.append(p2)
  sb.append(p3)
  sb.append(p4)
}
