/*
 * One Function1 class stands in for many different single-argument callbacks. Each instance
 * captures a target and an integer that selects the function to call. invoke casts the target and
 * the argument to the types that function expects and forwards both. A target or argument of the
 * wrong type is not caught when the instance is built; it fails with ClassCastException only when
 * invoke runs.
 */
package app.logging

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import com.tellevel.rallenor.data.model.Device
import com.tellevel.rallenor.data.remote.EcomApiWrapperWithRetry
import com.tellevel.rallenor.data.remote.repository.DockRepositoryImpl
import com.tellevel.rallenor.ui.appui.AppViewModel
import com.tellevel.rallenor.ui.assignrfidcard.assigncard.AssignCardViewModel
import com.tellevel.rallenor.ui.core.components.setDropdownExpanded
import com.tellevel.rallenor.util.LogUploadWorker
import com.tellevel.mobile.auth.login.AgencyDeclarationViewModel
import com.tellevel.mobile.auth.login.agencyEditTextChanged
import com.tellevel.mobile.auth.login.horizontalShakeOffset
import com.tellevel.mobile.auth.login.keyboardDoneAction
import io.github.oshai.kotlinlogging.KLoggingEventBuilder
import kotlin.jvm.internal.Ref
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.TripleSerializer
import java.time.Duration

/** Single-argument callback that forwards [target] and its argument to the function chosen by [methodId]. */
class LambdaDispatcher(val target: Any?, val methodId: Int) : Function1<Any?, Any?> {
  /**
   * Returns whatever the chosen function returns. Ids 0 to 13 each have a branch, and every other
   * value, negatives included, goes to keyboardDoneAction. Casts to generic types such as List<*>
   * or MutableState<Boolean> check only the outer class.
   */
  override fun invoke(arg: Any?): Any? {
    return when (methodId) {
      // Logging branches (0 to 4 and 11) pass a captured value, plus the event builder received as
      // the argument, to a function that writes into that builder.
      0 -> EcomApiWrapperWithRetry.logRetryAttempt(target as Ref.IntRef, arg as KLoggingEventBuilder)
      1 -> DockRepositoryImpl.logDeviceMetadataFound(target as List<*>, arg as KLoggingEventBuilder)
      2 -> DockRepositoryImpl.logDeviceFound(target as Device, arg as KLoggingEventBuilder)
      3 -> AppViewModel.authFlowCompletedLog(target as Map<*, *>, arg as KLoggingEventBuilder)
      4 -> AssignCardViewModel.dismissDialogLog(target as AssignCardViewModel.Companion.DismissSource, arg as KLoggingEventBuilder)
      // The Boolean argument is the new expanded value for the captured state.
      5 -> setDropdownExpanded(target as MutableState<Boolean>, arg as Boolean)
      // Ids 6 to 10 forward the target and the argument to the named members of serialization
      // classes.
      6 -> PolymorphicSerializer.b(target as PolymorphicSerializer<*>, arg as ClassSerialDescriptorBuilder)
      7 -> SerialDescriptorImpl.b(target as SerialDescriptorImpl, arg as Int)
      8 -> ObjectSerializer.a(target as ObjectSerializer<*>, arg as ClassSerialDescriptorBuilder)
      9 -> PluginGeneratedSerialDescriptor.a(target as PluginGeneratedSerialDescriptor, arg as Int)
      10 -> TripleSerializer.a(target as TripleSerializer<*, *, *>, arg as ClassSerialDescriptorBuilder)
      11 -> LogUploadWorker.Companion.configureScheduleLog(target as Duration, arg as KLoggingEventBuilder)
      // The argument is the changed text, passed to the captured view model.
      12 -> agencyEditTextChanged(target as AgencyDeclarationViewModel, arg as String)
      13 -> horizontalShakeOffset(target as Animatable<Float, AnimationVector1D>, arg as Density)
      else -> keyboardDoneAction(target as Function0<Unit>, arg as KeyboardActionScope)
    }
  }
}
