/*
 * Gathers static helpers on the companion of the abstract class t_2; subclasses supply A and B.
 * The largest pair, F and G, convert health records between platform objects and transfer objects
 * one type at a time. They turn Instants into epoch milliseconds and zone offsets into total
 * seconds, then back again, and s names a transfer object's data type. Other helpers wait on or
 * combine J3 tasks, check index ranges, write and read nullable Parcelables, turn values into JSON
 * and JSON into a Bundle, and escape or hex-encode bytes. l builds the work database through the
 * Room builder and then assembles the WorkManager instance with its schedulers. The helpers share
 * no mutable state and work only on their arguments and the objects those reach.
 */
package androidx.work.impl

import P4.B0_2
import P4.C0_2
import P4.F0_2
import P4.I0_2
import P4.J0_2
import P4.L_2
import P4.O_2
import P4.P0_2
import P4.Q0_2
import P4.U0_2
import P4.V0_2
import P4.W0_2
import P4.X0_2
import P4.Y0_2
import P4.a1_2
import P4.c1_2
import P4.d1_2
import P4.e1_2
import P4.g1_2
import P4.h1_2
import P4.j1_2
import P4.k1_2
import P4.l1_2
import P4.m1_2
import P4.n1_2
import P4.o0_2
import P4.o1_2
import P4.p0_2
import P4.p1_2
import P4.q1
import P4.s0_2
import P4.t0_2
import P4.v0_2

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.core.graphics.drawable.IconCompat
import androidx.fragment.app.E0_2
import androidx.health.platform.client.proto.L0_2
import androidx.health.platform.client.proto.N0_2
import androidx.work.impl.background.systemjob.SystemJobService

import com.google.android.gms.common.api.Status

import java.io.File
import java.io.IOException
import java.io.Serializable
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.Objects
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import o0.A0
import o0.D0_2
import o0.G0_2
import o0.H0_2
import o0.Q
import o0.S_2
import o0.T_2
import o0.U_2
import o0.V_2
import o0.W_2
import o0.X_2
import o0.Z_2
import o0.b0_2
import o0.d0_2
import o0.e0_2
import o0.f0_2
import o0.i0
import o0.j0_2
import o0.k0
import o0.q0_2
import o0.r0_2
import o0.u0
import o0.x0_2
import o0.y0_2
import o0.z0_2

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import t0.J_2
import t0.N_2

abstract class t_2 {

    abstract fun A(throwable: Throwable)

    abstract fun B(value: A2.i_2)

    companion object {

        // Asks the platform to pin a shortcut built from the fields of shortcut: a is the context,
        // b the id, d the short label and c the intents. All of them are cast without checks, so a
        // wrong type throws ClassCastException. The icon is set only when f is not null. Rank is
        // fixed at 0 and long-lived at false. The returned Boolean is requestPinShortcut's answer,
        // and no callback intent is given.
        @JvmStatic
        fun C(context: Context, shortcut: B.c_2): Boolean {
            val sdkInt = Build.VERSION.SDK_INT
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)
            val builder = ShortcutInfo.Builder(shortcut.a as Context, shortcut.b as String)
                .setShortLabel(shortcut.d as CharSequence)
                .setIntents(shortcut.c as Array<Intent>)
            val icon = shortcut.f as IconCompat?
            if (icon != null) {
                builder.setIcon(icon.i())
            }
            // TextUtils.isEmpty treats null and the empty string alike, so an empty e leaves the
            // long label unset rather than setting a blank one.
            if (!TextUtils.isEmpty(shortcut.e as CharSequence?)) {
                builder.setLongLabel(shortcut.e as CharSequence)
            }
            if (!TextUtils.isEmpty(null)) {
                builder.setDisabledMessage(null)
            }
            builder.setRank(0)
            builder.setLongLived(false)
            // The extra builder step through B.a_2.g runs only on API level 33 and above; older
            // devices skip it.
            if (sdkInt >= 33) {
                B.a_2.g(builder)
            }
            return shortcutManager.requestPinShortcut(builder.build(), null)
        }

        // Stores tag under a fixed resource key, so it can be read back with view.getTag using
        // that same key without touching the view's plain tag.
        @JvmStatic
        fun D(view: View, tag: e2.g_2?) {
            view.setTag(2131231073, tag)
        }

        // Completes source from a Status. A c of zero or below counts as success and passes result
        // to b. Anything above is turned into an exception by r3.y.k and passed to a, so result is
        // ignored on failure.
        @JvmStatic
        fun E(status: Status, result: Any?, source: J3.j_2) {
            if (status.c <= 0) {
                source.b(result)
                return
            }
            source.a(r3.y.k(status))
        }

        /** Converts a platform record into its transfer object. */
        @JvmStatic
        fun F(record: q0_2): o0_2 {
            // Each branch tests one platform record type and builds the matching transfer object;
            // the first match wins. Times become epoch milliseconds through toEpochMilli. Nullable
            // zone offsets become their total seconds as a Long, or stay null. Metadata is passed
            // through x3.a_2.K, and its b goes in separately as the id. A type with no branch
            // reaches the final check and throws IllegalArgumentException.
            if (record is o0.a_2) {
                val metadata = record.f
                return P4.a_2(
                    record.e.b(),
                    record.c.toEpochMilli(),
                    record.a.toEpochMilli(),
                    x3.a_2.K(metadata),
                    record.d?.totalSeconds?.toLong(),
                    record.b?.totalSeconds?.toLong(),
                    metadata.b
                )
            }
            if (record is o0.d_2) {
                val metadata = record.d
                val rate = record.c
                // A rate already held in KILOCALORIES_PER_DAY is taken straight from c, with no
                // arithmetic. A rate in any other unit is rescaled: its base value a() is divided
                // by b() of the target unit. G always rebuilds the rate in this same unit.
                val unit = t0.G_2.KILOCALORIES_PER_DAY
                val kilocaloriesPerDay = if (rate.w == unit) rate.c else rate.a() / unit.b()
                return P4.i_2(
                    kilocaloriesPerDay,
                    record.a.toEpochMilli(),
                    x3.a_2.K(metadata),
                    record.b?.totalSeconds?.toLong(),
                    metadata.b
                )
            }
            if (record is o0.o_2) {
                val metadata = record.f
                return P4.D_2(
                    record.e.a(),
                    record.c.toEpochMilli(),
                    record.a.toEpochMilli(),
                    x3.a_2.K(metadata),
                    record.d?.totalSeconds?.toLong(),
                    record.b?.totalSeconds?.toLong(),
                    metadata.b
                )
            }
            if (record is o0.p_2) {
                val metadata = record.f
                return P4.E_2(
                    record.e.a(),
                    record.c.toEpochMilli(),
                    record.a.toEpochMilli(),
                    x3.a_2.K(metadata),
                    record.b?.totalSeconds?.toLong(),
                    record.d?.totalSeconds?.toLong(),
                    metadata.b
                )
            }
            if (record is S_2) {
                val metadata = record.f
                return O_2(
                    record.e.toDouble(),
                    record.c.toEpochMilli(),
                    record.a.toEpochMilli(),
                    x3.a_2.K(metadata),
                    record.d?.totalSeconds?.toLong(),
                    record.b?.totalSeconds?.toLong(),
                    metadata.b
                )
            }
            if (record is D0_2) {
                val metadata = record.f
                return l1_2(
                    record.e.toDouble(),
                    record.c.toEpochMilli(),
                    record.a.toEpochMilli(),
                    x3.a_2.K(metadata),
                    record.d?.totalSeconds?.toLong(),
                    record.b?.totalSeconds?.toLong(),
                    metadata.b
                )
            }
            // Point records like this one carry a single time a and offset b, with the value in c;
            // the transfer object gets no second time or offset.
            if (record is W_2) {
                val metadata = record.d
                return s0_2(
                    record.c.a(),
                    record.a.toEpochMilli(),
                    x3.a_2.K(metadata),
                    record.b?.totalSeconds?.toLong(),
                    metadata.b
                )
            }
            if (record is X_2) {
                val metadata = record.f
                return t0_2(
                    record.e.a(),
                    record.a.toEpochMilli(),
                    record.c.toEpochMilli(),
                    x3.a_2.K(metadata),
                    record.b?.totalSeconds?.toLong(),
                    record.d?.totalSeconds?.toLong(),
                    metadata.b
                )
            }
            if (record is o0.g_2) {
                val metadata = record.d
                return P4.p_2(
                    record.c.c,
                    record.a.toEpochMilli(),
                    x3.a_2.K(metadata),
                    record.b?.totalSeconds?.toLong(),
                    metadata.b
                )
            }
            if (record is o0.i_2) {
                val metadata = record.c
                return P4.r_2(
                    record.d.c,
                    record.a.toEpochMilli(),
                    x3.a_2.K(metadata),
                    record.b?.totalSeconds?.toLong(),
                    metadata.b
                )
            }
            // Codes 1 to 10 pick a location. Code 0 and every unknown code fall to UNKNOWN instead
            // of failing. That differs from the cervical mucus branch below, which throws on an
            // unknown code.
            if (record is o0.c_2) {
                val metadata = record.c
                val location = when (record.e) {
                    1 -> P4.g_2.ARMPIT
                    2 -> P4.g_2.FINGER
                    3 -> P4.g_2.FOREHEAD
                    4 -> P4.g_2.MOUTH
                    5 -> P4.g_2.RECTUM
                    6 -> P4.g_2.TEMPORAL_ARTERY
                    7 -> P4.g_2.TOE
                    8 -> P4.g_2.EAR
                    9 -> P4.g_2.WRIST
                    10 -> P4.g_2.VAGINA
                    else -> P4.g_2.UNKNOWN
                }
                return P4.h_2(
                    metadata.b,
                    x3.a_2.K(metadata),
                    record.a.toEpochMilli(),
                    record.d.c,
                    location,
                    record.b?.totalSeconds?.toLong()
                )
            }
            // Both enums are strict here: an appearance outside 0..6 or a sensation outside 0..3
            // throws IllegalArgumentException naming the bad value, so one stored odd code aborts
            // the conversion of that record.
            if (record is o0.l_2) {
                val metadata = record.c
                val id = metadata.b
                val startTime = record.a.toEpochMilli()
                val zoneOffset = record.b?.totalSeconds?.toLong()
                val metadataDto = x3.a_2.K(metadata)
                val appearance = when (record.d) {
                    0 -> P4.u_2.UNKNOWN
                    1 -> P4.u_2.DRY
                    2 -> P4.u_2.STICKY
                    3 -> P4.u_2.CREAMY
                    4 -> P4.u_2.WATERY
                    5 -> P4.u_2.EGG_WHITE
                    6 -> P4.u_2.UNUSUAL
                    else -> throw IllegalArgumentException("Unknown appearance value: " + record.d)
                }
                val sensation = when (record.e) {
                    0 -> P4.w.UNKNOWN
                    1 -> P4.w.LIGHT
                    2 -> P4.w.MEDIUM
                    3 -> P4.w.HEAVY
                    else -> throw IllegalArgumentException("Unknown sensation value: " + record.e)
                }
                return P4.v_2(id, metadataDto, startTime, zoneOffset, appearance, sensation)
            }
            if (record is G0_2) {
                val metadata = record.d
                return p1_2(
                    record.c.b(),
                    record.a.toEpochMilli(),
                    x3.a_2.K(metadata),
                    record.b?.totalSeconds?.toLong(),
                    metadata.b
                )
            }
            if (record is b0_2) {
                val metadata = record.d
                return v0_2(
                    record.c.b(),
                    record.a.toEpochMilli(),
                    x3.a_2.K(metadata),
                    record.b?.totalSeconds?.toLong(),
                    metadata.b
                )
            }
            if (record is H0_2) {
                val metadata = record.f
                return q1(
                    record.e.toDouble(),
                    record.c.toEpochMilli(),
                    record.a.toEpochMilli(),
                    x3.a_2.K(metadata),
                    record.d?.totalSeconds?.toLong(),
                    record.b?.totalSeconds?.toLong(),
                    metadata.b
                )
            }
            // Samples keep their order. Each sample's time becomes epoch milliseconds and its
            // value b is widened to Double. An empty sample list yields an empty list, not an
            // error. G later rounds these values back to whole numbers.
            if (record is U_2) {
                val metadata = record.f
                val metadataDto = x3.a_2.K(metadata)
                val samples = (record.e as Iterable<T_2>).map { sample ->
                    p0_2(sample.a.toEpochMilli(), sample.b.toDouble())
                }
                return P4.q0_2(
                    record.a.toEpochMilli(),
                    record.c.toEpochMilli(),
                    metadataDto,
                    record.b?.totalSeconds?.toLong(),
                    record.d?.totalSeconds?.toLong(),
                    metadata.b,
                    samples
                )
            }
            if (record is o0.s0_2) {
                val metadata = record.d
                return W0_2(
                    record.c.toDouble(),
                    record.a.toEpochMilli(),
                    x3.a_2.K(metadata),
                    record.b?.totalSeconds?.toLong(),
                    metadata.b
                )
            }
            // Protection codes 0 to 2 map to the three enum constants; any other code throws
            // IllegalArgumentException with the value.
            if (record is u0) {
                val metadata = record.c
                val id = metadata.b
                val startTime = record.a.toEpochMilli()
                val zoneOffset = record.b?.totalSeconds?.toLong()
                val metadataDto = x3.a_2.K(metadata)
                val protection = when (record.d) {
                    0 -> X0_2.UNKNOWN
                    1 -> X0_2.PROTECTED
                    2 -> X0_2.UNPROTECTED
                    else -> throw IllegalArgumentException("Unknown protection used value: " + record.d)
                }
                return Y0_2(id, metadataDto, startTime, zoneOffset, protection)
            }
            // Stage types never fail: codes 0..7 map to constants, and anything else becomes
            // UNKNOWN. Stages keep the order given in h. Fields f and g pass through unchanged.
            if (record is y0_2) {
                val metadata = record.e
                val id = metadata.b
                val metadataDto = x3.a_2.K(metadata)
                val stages = (record.h as Iterable<x0_2>).map { stage ->
                    e1_2(
                        stage.a.toEpochMilli(),
                        stage.b.toEpochMilli(),
                        when (stage.c) {
                            0 -> d1_2.UNKNOWN
                            1 -> d1_2.AWAKE
                            2 -> d1_2.SLEEPING
                            3 -> d1_2.OUT_OF_BED
                            4 -> d1_2.LIGHT
                            5 -> d1_2.DEEP
                            6 -> d1_2.REM
                            7 -> d1_2.IN_BED
                            else -> d1_2.UNKNOWN
                        }
                    )
                }
                return c1_2(
                    id,
                    metadataDto,
                    record.a.toEpochMilli(),
                    record.c.toEpochMilli(),
                    record.b?.totalSeconds?.toLong(),
                    record.d?.totalSeconds?.toLong(),
                    record.f,
                    record.g,
                    stages
                )
            }
            // Session codes 1 to 5 map to constants; 0 and any unknown code become UNKNOWN. The
            // last two arguments pass g and h through unchanged.
            if (record is f0_2) {
                val metadata = record.e
                val sessionType = when (record.f) {
                    1 -> P4.E0_2.MEDITATION
                    2 -> P4.E0_2.BREATHING
                    3 -> P4.E0_2.MUSIC
                    4 -> P4.E0_2.MOVEMENT
                    5 -> P4.E0_2.UNGUIDED
                    else -> P4.E0_2.UNKNOWN
                }
                return C0_2(
                    metadata.b,
                    x3.a_2.K(metadata),
                    record.a.toEpochMilli(),
                    record.c.toEpochMilli(),
                    record.b?.totalSeconds?.toLong(),
                    record.d?.totalSeconds?.toLong(),
                    sessionType,
                    record.g,
                    record.h
                )
            }
            // Samples become a time in milliseconds plus the number a() returns for each sample's
            // b; list order is kept.
            if (record is A0) {
                val metadata = record.f
                val metadataDto = x3.a_2.K(metadata)
                val samples = (record.e as Iterable<z0_2>).map { sample ->
                    g1_2(sample.a.toEpochMilli(), sample.b.a())
                }
                return h1_2(
                    record.a.toEpochMilli(),
                    record.c.toEpochMilli(),
                    metadataDto,
                    record.b?.totalSeconds?.toLong(),
                    record.d?.totalSeconds?.toLong(),
                    metadata.b,
                    samples
                )
            }
            // The data type passed is always NUTRITION, which G checks for on the way back. W goes
            // through q0_2.I. Every nutrient field uses a null-safe call, so an absent nutrient
            // stays null rather than becoming zero; i is read through b() and the rest through
            // a(). The argument list is positional, so reordering one line moves a nutrient into
            // another slot.
            if (record is i0) {
                val metadata = record.e
                return F0_2(
                    metadata.b,
                    x3.a_2.K(metadata),
                    record.a.toEpochMilli(),
                    record.c.toEpochMilli(),
                    P4.i0.NUTRITION,
                    record.b?.totalSeconds?.toLong(),
                    record.d?.totalSeconds?.toLong(),
                    record.V,
                    com.google.android.gms.internal.play_billing.q0_2.I(record.W),
                    record.i?.b(),
                    record.C?.a(),
                    record.J?.a(),
                    record.K?.a(),
                    record.E?.a(),
                    record.w?.a(),
                    record.A?.a(),
                    record.l?.a(),
                    record.o?.a(),
                    record.H?.a(),
                    record.N?.a(),
                    record.P?.a(),
                    record.O?.a(),
                    record.Q?.a(),
                    record.R?.a(),
                    record.S?.a(),
                    record.T?.a(),
                    record.I?.a(),
                    record.D?.a(),
                    record.x?.a(),
                    record.p?.a(),
                    record.f?.a(),
                    record.y?.a(),
                    record.h?.a(),
                    record.s?.a(),
                    record.t?.a(),
                    record.u?.a(),
                    record.z?.a(),
                    record.B?.a(),
                    record.F?.a(),
                    record.G?.a(),
                    record.U?.a(),
                    record.g?.a()
                )
            }
            if (record is k0) {
                val metadata = record.d
                return J0_2(
                    record.c.c,
                    record.a.toEpochMilli(),
                    x3.a_2.K(metadata),
                    record.b?.totalSeconds?.toLong(),
                    metadata.b
                )
            }
            // Series records share one shape: times a and c, offsets b and d, the id from metadata
            // b, and a list of samples. Each sample maps to a time in milliseconds plus a value.
            // In this branch the value comes from a(); the next two branches pass b unchanged.
            if (record is o0.p0_2) {
                val metadata = record.f
                val metadataDto = x3.a_2.K(metadata)
                val samples = (record.e as Iterable<o0.o0_2>).map { sample ->
                    P0_2(sample.a.toEpochMilli(), sample.b.a())
                }
                return Q0_2(
                    record.a.toEpochMilli(),
                    record.c.toEpochMilli(),
                    metadataDto,
                    record.b?.totalSeconds?.toLong(),
                    record.d?.totalSeconds?.toLong(),
                    metadata.b,
                    samples
                )
            }
            if (record is o0.n_2) {
                val metadata = record.f
                val metadataDto = x3.a_2.K(metadata)
                val samples = (record.e as Iterable<o0.m_2>).map { sample ->
                    P4.x_2(sample.a.toEpochMilli(), sample.b)
                }
                return P4.y(
                    record.a.toEpochMilli(),
                    record.c.toEpochMilli(),
                    metadataDto,
                    record.b?.totalSeconds?.toLong(),
                    record.d?.totalSeconds?.toLong(),
                    metadata.b,
                    samples
                )
            }
            if (record is o0.C0_2) {
                val metadata = record.f
                val metadataDto = x3.a_2.K(metadata)
                val samples = (record.e as Iterable<o0.B0_2>).map { sample ->
                    j1_2(sample.a.toEpochMilli(), sample.b)
                }
                return k1_2(
                    record.a.toEpochMilli(),
                    record.c.toEpochMilli(),
                    metadataDto,
                    record.b?.totalSeconds?.toLong(),
                    record.d?.totalSeconds?.toLong(),
                    metadata.b,
                    samples
                )
            }
            // The value c is passed as is, with no unit conversion.
            if (record is r0_2) {
                val metadata = record.d
                return V0_2(
                    record.c,
                    record.a.toEpochMilli(),
                    x3.a_2.K(metadata),
                    record.b?.totalSeconds?.toLong(),
                    metadata.b
                )
            }
            if (record is o0.E0_2) {
                val metadata = record.f
                return m1_2(
                    record.e.b(),
                    record.a.toEpochMilli(),
                    record.c.toEpochMilli(),
                    x3.a_2.K(metadata),
                    record.b?.totalSeconds?.toLong(),
                    record.d?.totalSeconds?.toLong(),
                    metadata.b
                )
            }
            // Method codes 0..5 map to constants. Any other code yields null rather than throwing.
            // G turns null back into 0, the same code it uses for OTHER, so an unknown code does
            // not survive a round trip.
            if (record is o0.F0_2) {
                val metadata = record.c
                val method = when (record.e) {
                    0 -> n1_2.OTHER
                    1 -> n1_2.METABOLIC_CART
                    2 -> n1_2.HEART_RATE_RATIO
                    3 -> n1_2.COOPER_TEST
                    4 -> n1_2.MULTISTAGE_FITNESS_TEST
                    5 -> n1_2.ROCKPORT_FITNESS_TEST
                    else -> null
                }
                return o1_2(
                    metadata.b,
                    record.a.toEpochMilli(),
                    x3.a_2.K(metadata),
                    record.d,
                    method,
                    record.b?.totalSeconds?.toLong()
                )
            }
            // Body position codes 1..4 and location codes 1..4 map to constants. In both, 0 and
            // any unknown code become UNKNOWN. Systolic and diastolic are read from the c field of
            // d and e.
            if (record is o0.f_2) {
                val metadata = record.c
                val bodyPosition = when (record.f) {
                    1 -> P4.q_2.STANDING_UP
                    2 -> P4.q_2.SITTING_DOWN
                    3 -> P4.q_2.LYING_DOWN
                    4 -> P4.q_2.RECLINING
                    else -> P4.q_2.UNKNOWN
                }
                val measurementLocation = when (record.g) {
                    1 -> P4.x0_2.LEFT_WRIST
                    2 -> P4.x0_2.RIGHT_WRIST
                    3 -> P4.x0_2.LEFT_UPPER_ARM
                    4 -> P4.x0_2.RIGHT_UPPER_ARM
                    else -> P4.x0_2.UNKNOWN
                }
                return P4.o_2(
                    metadata.b,
                    x3.a_2.K(metadata),
                    record.a.toEpochMilli(),
                    record.d.c,
                    record.e.c,
                    bodyPosition,
                    measurementLocation,
                    record.b?.totalSeconds?.toLong()
                )
            }
            // Relation codes 1..4 and specimen codes 1..6 map to constants; anything else becomes
            // UNKNOWN. f is converted by q0_2.I before being passed.
            if (record is o0.e_2) {
                val metadata = record.c
                val relationToMeal = when (record.g) {
                    1 -> P4.k.GENERAL
                    2 -> P4.k.FASTING
                    3 -> P4.k.BEFORE_MEAL
                    4 -> P4.k.AFTER_MEAL
                    else -> P4.k.UNKNOWN
                }
                val specimenSource = when (record.e) {
                    1 -> P4.l_2.INTERSTITIAL_FLUID
                    2 -> P4.l_2.CAPILLARY_BLOOD
                    3 -> P4.l_2.PLASMA
                    4 -> P4.l_2.SERUM
                    5 -> P4.l_2.TEARS
                    6 -> P4.l_2.WHOLE_BLOOD
                    else -> P4.l_2.UNKNOWN
                }
                return P4.j_2(
                    metadata.b,
                    record.a.toEpochMilli(),
                    x3.a_2.K(metadata),
                    record.d.a(),
                    relationToMeal,
                    specimenSource,
                    com.google.android.gms.internal.play_billing.q0_2.I(record.f),
                    record.b?.totalSeconds?.toLong()
                )
            }
            // Records of type Q are converted entirely by Z5.b_2.Q; the branches from here on
            // mostly hand work to helpers in other classes.
            if (record is Q) {
                return Z5.b_2.Q(record)
            }
            // Only intensity codes 0 and 1 are accepted; any other throws. The two trailing
            // arguments are always null on this path.
            if (record is o0.b_2) {
                val metadata = record.e
                val intensity = when (record.f) {
                    0 -> P4.d_2.MODERATE
                    1 -> P4.d_2.VIGOROUS
                    else -> throw IllegalArgumentException("Unsupported activity intensity type: " + record.f)
                }
                return P4.c_2(
                    metadata.b,
                    x3.a_2.K(metadata),
                    record.a.toEpochMilli(),
                    record.c.toEpochMilli(),
                    record.b?.totalSeconds?.toLong(),
                    record.d?.totalSeconds?.toLong(),
                    intensity,
                    null,
                    null
                )
            }
            // Result codes 0..3 map to constants; any other code throws IllegalArgumentException
            // with the value.
            if (record is j0_2) {
                val metadata = record.d
                val id = metadata.b
                val startTime = record.a.toEpochMilli()
                val zoneOffset = record.b?.totalSeconds?.toLong()
                val metadataDto = x3.a_2.K(metadata)
                val result = when (record.c) {
                    0 -> I0_2.INCONCLUSIVE
                    1 -> I0_2.POSITIVE
                    2 -> I0_2.HIGH
                    3 -> I0_2.NEGATIVE
                    else -> throw IllegalArgumentException("Unknown ovulation test result value: " + record.c)
                }
                return P4.G0_2(id, metadataDto, startTime, zoneOffset, result)
            }
            // This type carries no value, only time, offset and metadata.
            if (record is Z_2) {
                val metadata = record.c
                return P4.u0(
                    metadata.b,
                    x3.a_2.K(metadata),
                    record.a.toEpochMilli(),
                    record.b?.totalSeconds?.toLong()
                )
            }
            // Flow codes 0..3 map to constants; any other code throws.
            if (record is d0_2) {
                val metadata = record.c
                val id = metadata.b
                val startTime = record.a.toEpochMilli()
                val zoneOffset = record.b?.totalSeconds?.toLong()
                val metadataDto = x3.a_2.K(metadata)
                val flow = when (record.d) {
                    0 -> P4.y0_2.UNKNOWN
                    1 -> P4.y0_2.LIGHT
                    2 -> P4.y0_2.MEDIUM
                    3 -> P4.y0_2.HEAVY
                    else -> throw IllegalArgumentException("Unknown menstrual flow value: " + record.d)
                }
                return P4.z0_2(id, metadataDto, startTime, zoneOffset, flow)
            }
            // An interval with no value: two times, two offsets and metadata only.
            if (record is e0_2) {
                val metadata = record.e
                return P4.A0(
                    metadata.b,
                    x3.a_2.K(metadata),
                    record.a.toEpochMilli(),
                    record.c.toEpochMilli(),
                    record.b?.totalSeconds?.toLong(),
                    record.d?.totalSeconds?.toLong()
                )
            }
            if (record is o0.k) {
                val metadata = record.d
                return P4.t_2(
                    record.c.b(),
                    record.a.toEpochMilli(),
                    x3.a_2.K(metadata),
                    record.b?.totalSeconds?.toLong(),
                    metadata.b
                )
            }
            if (record is o0.j_2) {
                val metadata = record.d
                return P4.s_2(
                    record.c.b(),
                    record.a.toEpochMilli(),
                    x3.a_2.K(metadata),
                    record.b?.totalSeconds?.toLong(),
                    metadata.b
                )
            }
            if (record is V_2) {
                val metadata = record.d
                return P4.r0_2(
                    record.c,
                    record.a.toEpochMilli(),
                    x3.a_2.K(metadata),
                    record.b?.totalSeconds?.toLong(),
                    metadata.b
                )
            }
            // o0.w0_2 is the last accepted type and is converted by l_2.j0. Anything else throws,
            // and the message names the record's class through the Kotlin reflection helper.
            if (record !is o0.w0_2) {
                throw IllegalArgumentException(
                    "Unsupported record type: " + kotlin.jvm.internal.t_2.a(record.javaClass).c()
                )
            }
            return org.slf4j.helpers.l_2.j0(record)
        }

        /** Converts a transfer object back into its platform record. */
        @JvmStatic
        fun G(record: o0_2): q0_2 {
            // Reverse of F. Epoch milliseconds become Instants, and each nullable Long offset
            // becomes a ZoneOffset through ZoneOffset.ofTotalSeconds after toInt. A value outside
            // ±64800 seconds, the ±18 hour range java.time allows, throws DateTimeException.
            // Metadata is rebuilt by x3.a_2.M from two fields of the transfer object. Unmatched
            // types fall through to the final a1_2 check.
            if (record is P4.a_2) {
                return o0.a_2(
                    Instant.ofEpochMilli(record.e),
                    record.g?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Instant.ofEpochMilli(record.b),
                    record.f?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    t0.e_2.a(record.a),
                    x3.a_2.M(record.d, record.c)
                )
            }
            // The rate is rebuilt in KILOCALORIES_PER_DAY, the unit F converts into, so the number
            // needs no scaling here.
            if (record is P4.i_2) {
                return o0.d_2(
                    Instant.ofEpochMilli(record.c),
                    record.d?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    t0.H_2(record.e, t0.G_2.KILOCALORIES_PER_DAY),
                    x3.a_2.M(record.b, record.a)
                )
            }
            if (record is P4.D_2) {
                return o0.o_2(
                    Instant.ofEpochMilli(record.e),
                    record.g?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Instant.ofEpochMilli(record.b),
                    record.f?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    t0.l_2.a(record.a),
                    x3.a_2.M(record.d, record.c)
                )
            }
            if (record is P4.E_2) {
                return o0.p_2(
                    Instant.ofEpochMilli(record.e),
                    record.f?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Instant.ofEpochMilli(record.b),
                    record.g?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    t0.l_2.a(record.a),
                    x3.a_2.M(record.d, record.c)
                )
            }
            if (record is O_2) {
                return S_2(
                    Instant.ofEpochMilli(record.e),
                    record.g?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Instant.ofEpochMilli(record.b),
                    record.f?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    record.a,
                    x3.a_2.M(record.d, record.c)
                )
            }
            // The count arrives as a Double in a and is narrowed with toLong, which truncates
            // toward zero, for example 12.9 becomes 12.
            if (record is l1_2) {
                return D0_2(
                    Instant.ofEpochMilli(record.e),
                    record.g?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Instant.ofEpochMilli(record.b),
                    record.f?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    record.a.toLong(),
                    x3.a_2.M(record.d, record.c)
                )
            }
            if (record is s0_2) {
                return W_2(
                    Instant.ofEpochMilli(record.c),
                    record.e?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    t0.l_2.a(record.d),
                    x3.a_2.M(record.b, record.a)
                )
            }
            // The volume in e is rebuilt in LITERS; F reads it back through a() on the same field
            // type.
            if (record is t0_2) {
                return X_2(
                    Instant.ofEpochMilli(record.b),
                    record.f?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Instant.ofEpochMilli(record.c),
                    record.g?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    t0.f0_2(record.e, t0.e0_2.LITERS),
                    x3.a_2.M(record.d, record.a)
                )
            }
            if (record is P4.p_2) {
                return o0.g_2(
                    Instant.ofEpochMilli(record.c),
                    record.e?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    t0.C_2(record.d),
                    x3.a_2.M(record.b, record.a)
                )
            }
            if (record is P4.r_2) {
                return o0.i_2(
                    Instant.ofEpochMilli(record.c),
                    record.e?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    x3.a_2.M(record.b, record.a),
                    N_2(record.d),
                    0
                )
            }
            // Enum ordinals are translated to the integer codes F reads, and the table is not the
            // identity. Ordinal 2 yields code 8 and ordinal 9 yields 10, which F maps to EAR and
            // VAGINA. An ordinal outside 0..10 throws.
            if (record is P4.h_2) {
                val temperature = N_2(record.d)
                val location = when (record.e.ordinal) {
                    0 -> 0
                    1 -> 1
                    2 -> 8
                    3 -> 2
                    4 -> 3
                    5 -> 4
                    6 -> 5
                    7 -> 6
                    8 -> 7
                    9 -> 10
                    10 -> 9
                    else -> throw S3.m_2(4)
                }
                return o0.c_2(
                    Instant.ofEpochMilli(record.c),
                    record.f?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    x3.a_2.M(record.b, record.a),
                    temperature,
                    location
                )
            }
            // Both enums map ordinal to code one to one. Ordinals past the table throw, so adding
            // a constant needs a new line here and in F.
            if (record is P4.v_2) {
                val time = Instant.ofEpochMilli(record.c)
                val zoneOffset = record.d?.let { ZoneOffset.ofTotalSeconds(it.toInt()) }
                val appearance = when (record.e.ordinal) {
                    0 -> 0
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    4 -> 4
                    5 -> 5
                    6 -> 6
                    else -> throw S3.m_2(4)
                }
                val sensation = when (record.f.ordinal) {
                    0 -> 0
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    else -> throw S3.m_2(4)
                }
                return o0.l_2(time, zoneOffset, x3.a_2.M(record.b, record.a), appearance, sensation)
            }
            if (record is p1_2) {
                return G0_2(
                    Instant.ofEpochMilli(record.c),
                    record.e?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    t0.t_2.b(record.d),
                    x3.a_2.M(record.b, record.a)
                )
            }
            if (record is v0_2) {
                return b0_2(
                    Instant.ofEpochMilli(record.c),
                    record.e?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    t0.t_2.b(record.d),
                    x3.a_2.M(record.b, record.a)
                )
            }
            if (record is q1) {
                return H0_2(
                    Instant.ofEpochMilli(record.e),
                    record.g?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Instant.ofEpochMilli(record.b),
                    record.f?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    record.a.toLong(),
                    x3.a_2.M(record.d, record.c)
                )
            }
            // Each sample value is rounded to the nearest whole number with Math.round, for
            // example 72.5 becomes 73 and 72.4 becomes 72. NaN is rejected first, since Math.round
            // would otherwise turn it into 0.
            if (record is P4.q0_2) {
                val samples = (record.e as Iterable<p0_2>).map { sample ->
                    val time = Instant.ofEpochMilli(sample.a)
                    val value = sample.b
                    if (value.isNaN()) {
                        throw IllegalArgumentException("Cannot round NaN value.")
                    }
                    T_2(Math.round(value), time)
                }
                return U_2(
                    Instant.ofEpochMilli(record.b),
                    record.f?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Instant.ofEpochMilli(record.c),
                    record.g?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    samples,
                    x3.a_2.M(record.d, record.a)
                )
            }
            // The value d is narrowed with toLong, which drops any fraction.
            if (record is W0_2) {
                return o0.s0_2(
                    Instant.ofEpochMilli(record.b),
                    record.e?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    record.d.toLong(),
                    x3.a_2.M(record.c, record.a)
                )
            }
            // Protection ordinals go through the table below; an ordinal above 2 throws.
            if (record is Y0_2) {
                val time = Instant.ofEpochMilli(record.c)
                val zoneOffset = record.d?.let { ZoneOffset.ofTotalSeconds(it.toInt()) }
                val protection = when (record.e.ordinal) {
                    0 -> 1
                    1 -> 2
                    2 -> 0
                    else -> throw S3.m_2(4)
                }
                return u0(protection, time, zoneOffset, x3.a_2.M(record.b, record.a))
            }
            // Sleep sessions default a missing offset to UTC at both ends, while most other
            // interval types here keep null. Stage ordinals 0..7 map to the same codes; a larger
            // ordinal throws and aborts the whole record.
            if (record is c1_2) {
                val startTime = Instant.ofEpochMilli(record.c)
                val endTime = Instant.ofEpochMilli(record.d)
                val startZoneOffset = record.e?.let { ZoneOffset.ofTotalSeconds(it.toInt()) } ?: ZoneOffset.UTC
                val endZoneOffset = record.f?.let { ZoneOffset.ofTotalSeconds(it.toInt()) } ?: ZoneOffset.UTC
                val stages = (record.i as Iterable<e1_2>).map { stage ->
                    val stageStart = Instant.ofEpochMilli(stage.a)
                    val stageEnd = Instant.ofEpochMilli(stage.b)
                    val stageType = when (stage.c.ordinal) {
                        0 -> 0
                        1 -> 1
                        2 -> 2
                        3 -> 3
                        4 -> 4
                        5 -> 5
                        6 -> 6
                        7 -> 7
                        else -> throw S3.m_2(4)
                    }
                    x0_2(stageStart, stageEnd, stageType)
                }
                return y0_2(
                    startTime,
                    startZoneOffset,
                    endTime,
                    endZoneOffset,
                    x3.a_2.M(record.b, record.a),
                    record.g,
                    record.h,
                    stages
                )
            }
            // Offsets here stay null when missing, unlike the sleep branch above. Session ordinals
            // 0..5 map to the same codes.
            if (record is C0_2) {
                val startTime = Instant.ofEpochMilli(record.c)
                val endTime = Instant.ofEpochMilli(record.d)
                val startZoneOffset = record.e?.let { ZoneOffset.ofTotalSeconds(it.toInt()) }
                val endZoneOffset = record.f?.let { ZoneOffset.ofTotalSeconds(it.toInt()) }
                val sessionType = when (record.g.ordinal) {
                    0 -> 0
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    4 -> 4
                    5 -> 5
                    else -> throw S3.m_2(4)
                }
                return f0_2(
                    startTime,
                    startZoneOffset,
                    endTime,
                    endZoneOffset,
                    x3.a_2.M(record.b, record.a),
                    sessionType,
                    record.h,
                    record.i
                )
            }
            // Each sample's value is rebuilt through t0.U_2.a; sample order is kept.
            if (record is h1_2) {
                val samples = (record.e as Iterable<g1_2>).map { sample ->
                    z0_2(Instant.ofEpochMilli(sample.a), t0.U_2.a(sample.b))
                }
                return A0(
                    Instant.ofEpochMilli(record.b),
                    record.f?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Instant.ofEpochMilli(record.c),
                    record.g?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    samples,
                    x3.a_2.M(record.d, record.a)
                )
            }
            // Only a data type of NUTRITION is accepted; any other value in e throws, even though
            // the object's class matched. Missing offsets become UTC. Every nutrient is optional:
            // a null field stays null, and a present one is widened to Double and wrapped through
            // t0.t_2.a, except j, which goes through t0.e_2.a. The literal null arguments are
            // slots this path never fills.
            if (record is F0_2) {
                val dataType = record.e
                val startTime = Instant.ofEpochMilli(record.c)
                val endTime = Instant.ofEpochMilli(record.d)
                val startZoneOffset = record.f?.let { ZoneOffset.ofTotalSeconds(it.toInt()) } ?: ZoneOffset.UTC
                val endZoneOffset = record.g?.let { ZoneOffset.ofTotalSeconds(it.toInt()) } ?: ZoneOffset.UTC
                when (dataType) {
                    P4.i0.NUTRITION -> {
                        val name = record.h
                        val mealType = com.google.android.gms.internal.play_billing.q0_2.G(record.i)
                        return i0(
                            startTime,
                            startZoneOffset,
                            endTime,
                            endZoneOffset,
                            x3.a_2.M(record.b, record.a),
                            record.E?.let { t0.t_2.a(it.toDouble()) },
                            record.P?.let { t0.t_2.a(it.toDouble()) },
                            record.G?.let { t0.t_2.a(it.toDouble()) },
                            record.j?.let { t0.e_2.a(it.toDouble()) },
                            null,
                            null,
                            record.q?.let { t0.t_2.a(it.toDouble()) },
                            null,
                            null,
                            record.r?.let { t0.t_2.a(it.toDouble()) },
                            record.D?.let { t0.t_2.a(it.toDouble()) },
                            null,
                            null,
                            record.H?.let { t0.t_2.a(it.toDouble()) },
                            record.I?.let { t0.t_2.a(it.toDouble()) },
                            record.J?.let { t0.t_2.a(it.toDouble()) },
                            null,
                            record.o?.let { t0.t_2.a(it.toDouble()) },
                            record.C?.let { t0.t_2.a(it.toDouble()) },
                            record.F?.let { t0.t_2.a(it.toDouble()) },
                            record.K?.let { t0.t_2.a(it.toDouble()) },
                            record.p?.let { t0.t_2.a(it.toDouble()) },
                            record.L?.let { t0.t_2.a(it.toDouble()) },
                            record.k?.let { t0.t_2.a(it.toDouble()) },
                            record.B?.let { t0.t_2.a(it.toDouble()) },
                            record.n?.let { t0.t_2.a(it.toDouble()) },
                            record.M?.let { t0.t_2.a(it.toDouble()) },
                            record.N?.let { t0.t_2.a(it.toDouble()) },
                            record.s?.let { t0.t_2.a(it.toDouble()) },
                            record.A_3?.let { t0.t_2.a(it.toDouble()) },
                            record.l?.let { t0.t_2.a(it.toDouble()) },
                            record.m?.let { t0.t_2.a(it.toDouble()) },
                            null,
                            null,
                            record.t?.let { t0.t_2.a(it.toDouble()) },
                            record.v?.let { t0.t_2.a(it.toDouble()) },
                            record.u?.let { t0.t_2.a(it.toDouble()) },
                            record.w?.let { t0.t_2.a(it.toDouble()) },
                            record.x?.let { t0.t_2.a(it.toDouble()) },
                            record.y?.let { t0.t_2.a(it.toDouble()) },
                            record.z?.let { t0.t_2.a(it.toDouble()) },
                            record.O?.let { t0.t_2.a(it.toDouble()) },
                            name,
                            mealType
                        )
                    }

                    else -> throw IllegalArgumentException("Unsupported healthDataType for NutritionRecordDto: $dataType")
                }
            }
            // The table reorders ordinals into result codes rather than copying them; an ordinal
            // above 3 throws.
            if (record is P4.G0_2) {
                val time = Instant.ofEpochMilli(record.c)
                val zoneOffset = record.d?.let { ZoneOffset.ofTotalSeconds(it.toInt()) }
                val result = when (record.e.ordinal) {
                    0 -> 3
                    1 -> 0
                    2 -> 2
                    3 -> 1
                    else -> throw S3.m_2(4)
                }
                return j0_2(result, time, zoneOffset, x3.a_2.M(record.b, record.a))
            }
            if (record is P4.u0) {
                return Z_2(
                    Instant.ofEpochMilli(record.c),
                    record.d?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    x3.a_2.M(record.b, record.a)
                )
            }
            if (record is P4.z0_2) {
                val time = Instant.ofEpochMilli(record.c)
                val zoneOffset = record.d?.let { ZoneOffset.ofTotalSeconds(it.toInt()) }
                val flow = when (record.e.ordinal) {
                    0 -> 0
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    else -> throw S3.m_2(4)
                }
                return d0_2(flow, time, zoneOffset, x3.a_2.M(record.b, record.a))
            }
            // Both offsets default to UTC when missing, as in the sleep branch.
            if (record is P4.A0) {
                val startTime = Instant.ofEpochMilli(record.c)
                val endTime = Instant.ofEpochMilli(record.d)
                val startZoneOffset = record.e?.let { ZoneOffset.ofTotalSeconds(it.toInt()) } ?: ZoneOffset.UTC
                val endZoneOffset = record.f?.let { ZoneOffset.ofTotalSeconds(it.toInt()) } ?: ZoneOffset.UTC
                return e0_2(startTime, startZoneOffset, endTime, endZoneOffset, x3.a_2.M(record.b, record.a))
            }
            if (record is J0_2) {
                return k0(
                    Instant.ofEpochMilli(record.b),
                    record.e?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    t0.C_2(record.d),
                    x3.a_2.M(record.c, record.a)
                )
            }
            if (record is Q0_2) {
                val samples = (record.e as Iterable<P0_2>).map { sample ->
                    o0.o0_2(Instant.ofEpochMilli(sample.a), t0.D_2.a(sample.b))
                }
                return o0.p0_2(
                    Instant.ofEpochMilli(record.b),
                    record.f?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Instant.ofEpochMilli(record.c),
                    record.g?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    samples,
                    x3.a_2.M(record.d, record.a)
                )
            }
            // The platform sample takes the value first and the time second, the reverse of the
            // transfer sample's field order.
            if (record is P4.y) {
                val samples = (record.g as Iterable<P4.x_2>).map { sample ->
                    o0.m_2(sample.b, Instant.ofEpochMilli(sample.a))
                }
                return o0.n_2(
                    Instant.ofEpochMilli(record.b),
                    record.d?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Instant.ofEpochMilli(record.c),
                    record.e?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    samples,
                    x3.a_2.M(record.f, record.a)
                )
            }
            if (record is k1_2) {
                // Null samples are skipped.
                val samples = (record.g as Iterable<j1_2?>).mapNotNull { sample ->
                    sample?.let { o0.B0_2(it.b, Instant.ofEpochMilli(it.a)) }
                }
                return o0.C0_2(
                    Instant.ofEpochMilli(record.b),
                    record.d?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Instant.ofEpochMilli(record.c),
                    record.e?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    samples,
                    x3.a_2.M(record.f, record.a)
                )
            }
            if (record is V0_2) {
                return r0_2(
                    Instant.ofEpochMilli(record.b),
                    record.e?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    record.d,
                    x3.a_2.M(record.c, record.a)
                )
            }
            if (record is m1_2) {
                return o0.E0_2(
                    Instant.ofEpochMilli(record.c),
                    record.e?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Instant.ofEpochMilli(record.d),
                    record.f?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    t0.e_2.a(record.g),
                    x3.a_2.M(record.b, record.a)
                )
            }
            // The when covers every constant plus null, so it needs no else. A missing method and
            // OTHER both become 0.
            if (record is o1_2) {
                val time = Instant.ofEpochMilli(record.b)
                val zoneOffset = record.f?.let { ZoneOffset.ofTotalSeconds(it.toInt()) }
                val metadata = x3.a_2.M(record.c, record.a)
                val method = when (record.e) {
                    n1_2.METABOLIC_CART -> 1
                    n1_2.HEART_RATE_RATIO -> 2
                    n1_2.COOPER_TEST -> 3
                    n1_2.MULTISTAGE_FITNESS_TEST -> 4
                    n1_2.ROCKPORT_FITNESS_TEST -> 5
                    n1_2.OTHER, null -> 0
                }
                return o0.F0_2(time, zoneOffset, metadata, record.d, method)
            }
            // Body position and location ordinals 0..4 map to the same codes; a larger ordinal
            // throws.
            if (record is P4.o_2) {
                val time = Instant.ofEpochMilli(record.c)
                val zoneOffset = record.h?.let { ZoneOffset.ofTotalSeconds(it.toInt()) }
                val systolic = J_2(record.d)
                val diastolic = J_2(record.e)
                val bodyPosition = when (record.f.ordinal) {
                    0 -> 0
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    4 -> 4
                    else -> throw S3.m_2(4)
                }
                val measurementLocation = when (record.g.ordinal) {
                    0 -> 0
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    4 -> 4
                    else -> throw S3.m_2(4)
                }
                return o0.f_2(
                    time,
                    zoneOffset,
                    x3.a_2.M(record.b, record.a),
                    systolic,
                    diastolic,
                    bodyPosition,
                    measurementLocation
                )
            }
            // From here on, each type is rebuilt entirely by a helper in another class.
            if (record is P4.j_2) {
                return com.google.android.gms.internal.play_billing.q0_2.H(record)
            }
            if (record is L_2) {
                return Z5.b_2.S(record)
            }
            if (record is P4.c_2) {
                return b4.C0_2.I(record)
            }
            if (record is P4.t_2) {
                return x3.a_2.L(record)
            }
            if (record is P4.s_2) {
                return p2.a_2.U(record)
            }
            if (record is P4.r0_2) {
                return b4.C0_2.J(record)
            }
            // a1_2 is the last accepted type; any other transfer object throws S3.m_2(4).
            if (record !is a1_2) {
                throw S3.m_2(4)
            }
            return org.slf4j.helpers.l_2.k0(record)
        }

        // Reads a wall-clock time in offset, or in the device's default zone when offset is null.
        // For example, 10:00 with offset +02:00 gives the instant 08:00 UTC on the same day. With
        // the default zone, gaps and overlaps are resolved by the standard atZone rules.
        @JvmStatic
        fun H(time: LocalDateTime, offset: ZoneOffset?): Instant {
            val zone: ZoneId = offset ?: ZoneId.systemDefault()
            return time.atZone(zone).toInstant()
        }

        // Builds a JSONArray from a JVM array or an ArrayList, converting every element through N,
        // so nested collections, arrays and maps are wrapped too. The guard admits only arrays and
        // ArrayList, so another List type such as LinkedList throws JSONException before the List
        // branch is reached.
        @JvmStatic
        @Throws(JSONException::class)
        fun I(value: Any): JSONArray {
            val jsonArray = JSONArray()

            if (!value.javaClass.isArray && value !is ArrayList<*>) {
                throw JSONException("Not a primitive array: " + value.javaClass.toString())
            }

            if (value is List<*>) {
                for (element in value) {
                    jsonArray.put(N(element))
                }
            } else if (value is Array<*>) {
                for (element in value) {
                    jsonArray.put(N(element))
                }
            } else if (value is ArrayList<*>) {
                for (element in value) {
                    jsonArray.put(N(element))
                }
            } else if (value is ByteArray) {
                for (element in value) {
                    jsonArray.put(N(element))
                }
            } else {
                val length = java.lang.reflect.Array.getLength(value)
                for (i in 0 until length) {
                    jsonArray.put(N(java.lang.reflect.Array.get(value, i)))
                }
            }

            return jsonArray
        }

        // Builds the request message. The data type from request.b is converted by Z5.b_2.T. Each
        // origin in c becomes a message holding only its package name a. Each metric in a becomes
        // a message with its name b, the aggregation value c.a(), and an optional field name.
        // Every write calls c() on the builder, then a static setter on the builder's w message;
        // a() finishes each builder. A new field should follow the same c()-then-set pattern.
        @JvmStatic
        fun J(request: q0.a_2): L0_2 {
            val requestBuilder = L0_2.s()
            val dataType = Z5.b_2.T(request.b)
            requestBuilder.c()
            L0_2.p(requestBuilder.w as L0_2, dataType)
            val dataOrigins = (request.c as Iterable<p0.a_2>).map { origin ->
                val originBuilder = androidx.health.platform.client.proto.u_2.s()
                val packageName = origin.a
                originBuilder.c()
                androidx.health.platform.client.proto.u_2.p(
                    originBuilder.w as androidx.health.platform.client.proto.u_2,
                    packageName
                )
                originBuilder.a() as androidx.health.platform.client.proto.u_2
            }
            requestBuilder.c()
            L0_2.r(requestBuilder.w as L0_2, dataOrigins)
            val metrics = (request.a as Iterable<a0.i_2>).map { metric ->
                val metricBuilder = N0_2.s()
                val dataTypeName = metric.b
                metricBuilder.c()
                N0_2.r(metricBuilder.w as N0_2, dataTypeName)
                val aggregationType = metric.c.a()
                metricBuilder.c()
                N0_2.p(metricBuilder.w as N0_2, aggregationType)
                val fieldName = metric.d
                // A metric whose d is null gets no field-name write at all.
                if (fieldName != null) {
                    metricBuilder.c()
                    N0_2.q(metricBuilder.w as N0_2, fieldName)
                }
                metricBuilder.a() as N0_2
            }
            requestBuilder.c()
            L0_2.q(requestBuilder.w as L0_2, metrics)
            return requestBuilder.a() as L0_2
        }

        // Same split as E on status.c, but success goes to source.a.l and failure to source.c.
        @JvmStatic
        fun K(status: Status, result: Any?, source: J3.j_2) {
            if (status.c <= 0) {
                source.a.l(result)
                return
            }
            source.c(r3.y.k(status))
        }

        // Turns a half-open range, start until endExclusive, into the inclusive v5.c_2 with step
        // 1, so L(2, 5) covers 2..4. When endExclusive is Int.MIN_VALUE, subtracting 1 would wrap
        // to Int.MAX_VALUE, so the fixed v5.c_2.y is returned instead.
        @JvmStatic
        fun L(start: Int, endExclusive: Int): v5.c_2 {
            if (endExclusive <= Int.MIN_VALUE) {
                return v5.c_2.y
            }
            return v5.c_2(start, endExclusive - 1, 1)
        }

        // Combines tasks into one J3.r_2, driven by a J3.l_2 listener that is given the count.
        // Null or empty input returns a task already completed with null, via o. Every element is
        // checked for null before any listener is attached, so a bad list throws
        // NullPointerException without touching any task. The cast to J3.r_2 requires every task
        // to be of that class.
        @JvmStatic
        fun M(tasks: List<*>?): J3.r_2 {
            if (tasks != null && !tasks.isEmpty()) {
                for (task in tasks) {
                    if ((task as J3.i_2?) == null) {
                        throw NullPointerException("null tasks are not accepted")
                    }
                }

                val combined = J3.r_2()
                val listener = J3.l_2(tasks.size, combined)
                // Each task gets the same listener through c, through b, and through a J3.n_2
                // entry queued on its b, all on executor J3.k.b, followed by p(); c and d below
                // register their waiter the same way.
                for (task in tasks as List<J3.i_2>) {
                    val executor = J3.k.b
                    task.c(executor, listener)
                    task.b(executor, listener)
                    val taskImpl = task as J3.r_2
                    taskImpl.b.c(J3.n_2(executor as Executor, listener as J3.c_2))
                    taskImpl.p()
                }

                return combined
            }

            return o(null)
        }

        // Turns a value into something JSONObject and JSONArray accept. null becomes
        // JSONObject.NULL, and JSON values and NULL pass through. ArrayList and arrays go through
        // I; other collections go through the JSONArray constructor, and maps become JSONObject.
        // Boxed primitives and strings pass unchanged, while a Uri or any other java.* object
        // becomes its toString. Everything else, and any exception along the way, gives null.
        @JvmStatic
        fun N(value: Any?): Any? {
            if (value == null) {
                return JSONObject.NULL
            }
            if (value is JSONArray || value is JSONObject) {
                return value
            }
            if (value == JSONObject.NULL) {
                return value
            }
            try {
                if (value is Collection<*>) {
                    if (value is ArrayList<*>) {
                        return I(value)
                    }
                    return JSONArray(value)
                }
                if (value.javaClass.isArray) {
                    return I(value)
                }
                if (value is Map<*, *>) {
                    return JSONObject(value)
                }
                if (value is Boolean ||
                    value is Byte || value is Char ||
                    value is Double || value is Float ||
                    value is Int || value is Long || value is Short
                ) {
                    return value
                }
                if (value is String) {
                    return value
                }
                if (value is Uri) {
                    return value.toString()
                }
                // A class with no package makes getPackage return null, and the resulting
                // exception is caught below, so such a value also yields null.
                val packageName = value.javaClass.getPackage().name
                if (packageName.startsWith("java.")) {
                    return value.toString()
                }
            } catch (e: Exception) {
                // Values that cannot be wrapped are mapped to null.
            }
            return null
        }

        // Calls block with receiver and a continuation built around completion, and returns
        // whatever block returns. When completion's context is the same instance as g5.k.c,
        // intrinsics d_2 wraps completion alone; otherwise e_2 also receives the context.
        @JvmStatic
        fun O(block: p5.e_2, receiver: Any?, completion: g5.e_2): Any? {
            val context = completion.context
            val continuation: h5.a_2 = if (context === g5.k.c) {
                kotlin.coroutines.intrinsics.d_2(completion)
            } else {
                kotlin.coroutines.intrinsics.e_2(completion, context)
            }
            return block.invoke(receiver, continuation)
        }

        // Writes a nullable Parcelable as a presence flag followed by its body. It writes 1 and
        // then the object with flags 0, or only 0 for null. a reads this layout back, so the two
        // must change together.
        @JvmStatic
        fun P(parcel: Parcel, parcelable: Parcelable?) {
            if (parcelable != null) {
                parcel.writeInt(1)
                parcelable.writeToParcel(parcel, 0)
                return
            }
            parcel.writeInt(0)
        }

        // Same layout as P, but passes flags on to writeToParcel.
        @JvmStatic
        fun Q(parcel: Parcel, parcelable: Parcelable?, flags: Int) {
            if (parcelable != null) {
                parcel.writeInt(1)
                parcelable.writeToParcel(parcel, flags)
                return
            }
            parcel.writeInt(0)
        }

        // Reads the outcome of a finished task. A successful task returns f(), and a task whose d
        // is set throws CancellationException. Any other task throws ExecutionException wrapping
        // e(). c and d call it only once the task reports g() or their wait has returned.
        @JvmStatic
        @Throws(ExecutionException::class)
        fun R(task: J3.i_2): Any? {
            if (task.h()) {
                return task.f()
            }
            if ((task as J3.r_2).d) {
                throw CancellationException("Task is already canceled")
            }
            throw ExecutionException(task.e())
        }

        // Checks an element index, which must satisfy 0 <= index < size. S(5, 5) fails with "index
        // (5) must be less than size (5)", and S(-1, 5) with "index (-1) must not be negative". A
        // negative size raises IllegalArgumentException instead, but only when the index is not
        // negative.
        @JvmStatic
        fun S(index: Int, size: Int) {
            if (index >= 0 && index < size) {
                return
            }
            val message: String
            if (index >= 0) {
                if (size < 0) {
                    throw IllegalArgumentException("negative size: $size")
                }
                message = b4.C0_2.L("%s (%s) must be less than size (%s)", "index", index, size)
            } else {
                message = b4.C0_2.L("%s (%s) must not be negative", "index", index)
            }
            throw IndexOutOfBoundsException(message)
        }

        // Checks a position index, which may equal size. T(5, 5) passes, while T(6, 5) throws
        // "index (6) must not be greater than size (5)".
        @JvmStatic
        fun T(index: Int, size: Int) {
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(V(index, "index", size))
            }
        }

        // Checks that start..end is a subrange of 0..size. The message names the first bound at
        // fault: a start outside 0..size is reported first, then an end outside it. Only when both
        // lie inside is their order reported, so U(3, 1, 5) gives "end index (1) must not be less
        // than start index (3)".
        @JvmStatic
        fun U(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start >= 0 && start <= size) {
                        if (end >= 0 && end <= size) {
                            b4.C0_2.L("end index (%s) must not be less than start index (%s)", end, start)
                        } else {
                            V(end, "end index", size)
                        }
                    } else {
                        V(start, "start index", size)
                    }
                )
            }
        }

        // Builds the message for a bound that already failed T's or U's check, so a non-negative
        // index reaching here means it exceeded size.
        @JvmStatic
        fun V(index: Int, description: String, size: Int): String {
            if (index < 0) {
                return b4.C0_2.L("%s (%s) must not be negative", description, index)
            }
            if (size < 0) {
                throw IllegalArgumentException("negative size: $size")
            }
            return b4.C0_2.L("%s (%s) must not be greater than size (%s)", description, index, size)
        }

        // Reads the layout P and Q write: a non-zero int means a body follows and creator parses
        // it, while 0 gives null without reading further.
        @JvmStatic
        fun a(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            return if (parcel.readInt() != 0) creator.createFromParcel(parcel) else null
        }

        // Adds exception as suppressed under error unless both are the same object, since
        // Throwable.addSuppressed rejects self-suppression with IllegalArgumentException. The
        // direct call is used when k5.a_2.a is null or at least 19. Otherwise the reflective
        // method held in j5.a_2.a is invoked; when that is null too, nothing is recorded.
        @JvmStatic
        fun b(error: Throwable, exception: Throwable) {
            if (error !== exception) {
                val sdkVersion = k5.a_2.a
                if (sdkVersion == null || sdkVersion >= 19) {
                    error.addSuppressed(exception)
                    return
                }
                // Older platforms add the suppressed exception through reflection.
                val addSuppressed = j5.a_2.a
                addSuppressed?.invoke(error, exception)
            }
        }

        // Blocks the calling thread until task finishes, then returns its outcome through R. It
        // rejects the main thread through r3.y.f, and throws IllegalStateException on a looper
        // thread with the name compared below. A task that is already complete returns at once.
        // Otherwise waiter, whose w is a CountDownLatch, is registered on every listener path
        // before the thread waits on the latch.
        @JvmStatic
        fun c(task: J3.i_2): Any? {
            r3.y.f("Must not be called on the main application thread")
            val looper = Looper.myLooper()
            if (looper != null && Objects.equals(looper.thread.name, "GoogleApiHandler")) {
                throw IllegalStateException("Must not be called on GoogleApiHandler thread.")
            }

            r3.y.h(task, "Task must not be null")
            if (task.g()) {
                return R(task)
            }

            val waiter = D.c_2(11)
            val executor = J3.k.b
            task.c(executor, waiter)
            task.b(executor, waiter)
            val taskImpl = task as J3.r_2
            taskImpl.b.c(J3.n_2(executor as Executor, waiter as J3.c_2))
            taskImpl.p()
            (waiter.w as CountDownLatch).await()
            return R(task)
        }

        // Same as c, but with a limit in milliseconds. Interruption while waiting propagates as
        // InterruptedException.
        @JvmStatic
        @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
        fun d(task: J3.r_2, timeoutMillis: Long): Any? {
            val unit = TimeUnit.MILLISECONDS
            r3.y.f("Must not be called on the main application thread")
            val looper = Looper.myLooper()
            if (looper != null && Objects.equals(looper.thread.name, "GoogleApiHandler")) {
                throw IllegalStateException("Must not be called on GoogleApiHandler thread.")
            }

            r3.y.h(task, "Task must not be null")
            r3.y.h(unit, "TimeUnit must not be null")

            if (task.g()) {
                return R(task)
            }
            val waiter = D.c_2(11)
            val executor = J3.k.b
            task.c(executor, waiter)
            task.b(executor, waiter)
            task.b.c(J3.n_2(executor as Executor, waiter as J3.c_2))
            task.p()
            // When await returns false, the limit has passed; TimeoutException is thrown, and
            // nothing here cancels the task.
            if (!(waiter.w as CountDownLatch).await(timeoutMillis, unit)) {
                throw TimeoutException("Timed out waiting for Task")
            }

            return R(task)
        }

        // Renders bytes as uppercase hex, two characters per byte, so the output is twice as long
        // as the input. For byte -1, the high nibble is 0xFF ushr 4 = 15 and the low nibble is 15,
        // giving "FF". The and 0xFF before the shift removes sign extension that would push the
        // index out of range. An empty array gives an empty string.
        @JvmStatic
        fun e(bytes: ByteArray): String {
            val hexArray = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')

            val hexChars = CharArray(bytes.size * 2)

            for (index in bytes.indices) {
                val byte = bytes[index]
                val position = index * 2
                hexChars[position] = hexArray[(byte.toInt() and 0xFF) ushr 4]
                hexChars[position + 1] = hexArray[byte.toInt() and 0x0F]
            }

            return String(hexChars)
        }

        // Hands callable to executor wrapped with a new task in H.a_2, and returns that task at
        // once without waiting; a null executor is rejected first.
        @JvmStatic
        fun f(executor: Executor, callable: Callable<*>): J3.r_2 {
            r3.y.h(executor, "Executor must not be null")

            val task = J3.r_2()
            executor.execute(H.a_2(task, callable, 8))

            return task
        }

        // Checks a subrange. Bounds outside 0..size throw IndexOutOfBoundsException, and that
        // check comes first. A reversed but in-range pair throws IllegalArgumentException, so g(3,
        // 1, 5) reports "fromIndex: 3 > toIndex: 1".
        @JvmStatic
        fun g(fromIndex: Int, toIndex: Int, size: Int) {
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }

        // Closes closeable after a block ends. With a cause, the close goes through E0_2.s and any
        // close failure is added to cause as suppressed, so the original failure is the one that
        // propagates. Without a cause, an AutoCloseable is closed directly and a close failure
        // propagates. An ExecutorService is shut down and awaited; any other type throws
        // IllegalArgumentException.
        @JvmStatic
        fun h(closeable: g2.c_2?, cause: Throwable?) {
            if (closeable == null) {
                return
            }
            if (cause != null) {
                try {
                    E0_2.s(closeable)
                } catch (closeError: Throwable) {
                    b(cause, closeError)
                }
                return
            }
            if (closeable is AutoCloseable) {
                closeable.close()
                return
            }
            if (closeable !is ExecutorService) {
                throw IllegalArgumentException()
            }
            // The common pool is left alone, since it is shared by the whole process.
            if (closeable !== ForkJoinPool.commonPool()) {
                var terminated = closeable.isTerminated
                if (!terminated) {
                    closeable.shutdown()
                    var interrupted = false
                    // Waits in one-day slices until the service terminates. The first interrupt
                    // escalates to shutdownNow, and later ones are only absorbed. The interrupt
                    // flag is restored after the loop, so callers still see that an interrupt
                    // happened.
                    while (!terminated) {
                        try {
                            terminated = closeable.awaitTermination(1L, TimeUnit.DAYS)
                        } catch (e: InterruptedException) {
                            if (!interrupted) {
                                closeable.shutdownNow()
                                interrupted = true
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
        }

        // Closes closeable and ignores IOException. A null argument does nothing, and other
        // exception types still propagate.
        @JvmStatic
        fun i(closeable: T0.h_2?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: IOException) {
                    // Failures while closing are ignored.
                }
            }
        }

        // Clamps value into -4611686018427387903..4611686018427387903: j(Long.MAX_VALUE) returns
        // 4611686018427387903, and j(-5) returns -5. The sum of two clamped values still fits in a
        // Long, since twice the bound is below Long.MAX_VALUE.
        @JvmStatic
        fun j(value: Long): Long {
            if (value < -4611686018427387903L) {
                return -4611686018427387903L
            }
            if (value > 4611686018427387903L) {
                return 4611686018427387903L
            }
            return value
        }

        // Creates a continuation for block without running it. A block of type h5.a_2 builds it
        // itself through create. Otherwise intrinsics b_2 or c_2 build it, chosen by whether
        // completion's context is the same instance as g5.k.c, as in O.
        @JvmStatic
        fun k(receiver: g5.e_2, completion: g5.e_2, block: p5.e_2): g5.e_2 {
            if (block is h5.a_2) {
                return block.create(receiver, completion)
            }
            val context = completion.context
            if (context === g5.k.c) {
                return kotlin.coroutines.intrinsics.b_2(completion, receiver, block)
            }
            return kotlin.coroutines.intrinsics.c_2(completion, context, block, receiver)
        }

        /** Builds the work database and the WorkManager instance with its schedulers. */
        @JvmStatic
        fun l(context: Context, configuration: androidx.work.b_2): r_2 {
            // Builds the database through the builder, checks the builder's settings, and creates
            // the generated implementation by reflection. It then wires that implementation's open
            // helper, migrations, converters and executors, and finally builds trackers, processor
            // and schedulers on top. The processor and schedulers all receive the one WorkDatabase
            // made here.
            val executorService = configuration.c
            val taskExecutor = A2.i_2(executorService)
            val applicationContext = context.applicationContext
            val serialTaskExecutor = taskExecutor.w as D2.j_2
            val clock = configuration.d
            // A resource flag chooses an in-memory database: no file name, and i set on the
            // builder. Otherwise the database lives in the named file and uses the open helper
            // factory J2.c_2.
            val useInMemoryDatabase = context.resources.getBoolean(2130968584)
            val builder: androidx.room.r_2
            if (useInMemoryDatabase) {
                builder = androidx.room.r_2(applicationContext, null)
                builder.i = true
            } else {
                if (y5.h_2.G0("androidx.work.workdb")) {
                    throw IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
                }
                builder = androidx.room.r_2(applicationContext, "androidx.work.workdb")
                builder.h = J2.c_2(applicationContext, 26)
            }
            // Queries run on the serial executor taken from the task executor; the callback added
            // to d receives the configured clock.
            builder.f = serialTaskExecutor
            val callbacks = builder.d
            callbacks.add(androidx.room.p_2(clock))
            // Migrations are added in version order. The d_2 entries take the application context
            // and, where given, a start and end version.
            builder.a(b_2.h)
            builder.a(d_2(applicationContext, 2, 3))
            builder.a(b_2.i)
            builder.a(b_2.j)
            builder.a(d_2(applicationContext, 5, 6))
            builder.a(b_2.k_2)
            builder.a(b_2.l)
            builder.a(b_2.m)
            builder.a(d_2(applicationContext))
            builder.a(d_2(applicationContext, 10, 11))
            builder.a(b_2.d)
            builder.a(b_2.e)
            builder.a(b_2.f)
            builder.a(b_2.g)
            builder.a(d_2(applicationContext, 21, 22))
            builder.p = false
            builder.q = true
            builder.r = true

            // Fills missing executors so both end up set. With none given, both become p.a_2.A.
            // With only the query executor, it is copied to transactions; with only the
            // transaction executor, it is copied back. Since f was set above, the second case
            // applies unless g was already set.
            val currentQueryExecutor = builder.f
            if (currentQueryExecutor == null && builder.g == null) {
                val ioExecutor = p.a_2.A
                builder.g = ioExecutor
                builder.f = ioExecutor
            } else if (currentQueryExecutor != null && builder.g == null) {
                builder.g = currentQueryExecutor
            } else if (currentQueryExecutor == null) {
                builder.f = builder.g
            }

            // A version listed both as a migration endpoint in n and as a destructive-fallback
            // start in m is rejected with IllegalArgumentException.
            val migrationStartAndEndVersions = builder.n
            val migrationsNotRequiredFrom = builder.m
            if (!migrationStartAndEndVersions.isEmpty()) {
                for (version in migrationStartAndEndVersions) {
                    val versionNumber = (version as Number).toInt()
                    if (migrationsNotRequiredFrom.contains(versionNumber)) {
                        throw IllegalArgumentException(
                            "Inconsistency detected. A Migration was supplied to addMigration() that has a start or end version equal to a start version supplied to fallbackToDestructiveMigrationFrom(). Start version is: $versionNumber"
                        )
                    }
                }
            }

            val openHelperFactory: h2.b_2 = builder.h ?: com.mr.flutter.plugin.filepicker.d_2(7)
            if (builder.k_2 > 0L) {
                if (builder.c != null) {
                    throw IllegalArgumentException("Required value was null.")
                }
                throw IllegalArgumentException("Cannot create auto-closing database for an in-memory database.")
            }

            var journalMode = builder.j
            val builderContext = builder.b
            // AUTOMATIC journal mode is settled now. It becomes write-ahead logging unless the
            // activity service is missing or reports a low-RAM device, in which case it becomes
            // TRUNCATE.
            if (journalMode == androidx.room.s_2.AUTOMATIC) {
                val activityManager = builderContext.getSystemService("activity") as? ActivityManager
                journalMode = if (activityManager != null && !activityManager.isLowRamDevice) {
                    androidx.room.s_2.WRITE_AHEAD_LOGGING
                } else {
                    androidx.room.s_2.TRUNCATE
                }
            }
            // Both executors are set by the defaulting above, so these null checks pass on this
            // path.
            val queryExecutor = builder.f ?: throw IllegalArgumentException("Required value was null.")
            val transactionExecutor = builder.g ?: throw IllegalArgumentException("Required value was null.")
            val databaseConfiguration = androidx.room.a_2(
                builderContext,
                builder.c,
                openHelperFactory,
                builder.l,
                callbacks,
                builder.i,
                journalMode,
                queryExecutor,
                transactionExecutor,
                null,
                builder.p,
                builder.q,
                migrationsNotRequiredFrom,
                null,
                null,
                null,
                builder.e,
                builder.o,
                builder.r,
                null,
                null
            )
            databaseConfiguration.v = builder.s

            // Instantiates the generated "<Name>_Impl" class next to the database class.
            val databaseClass = x3.a_2.p(builder.a)
            // For a class Outer.Db in package a.b, the canonical name a.b.Outer.Db loses its
            // package to give Outer.Db, then becomes Outer_Db_Impl. That is loaded as
            // a.b.Outer_Db_Impl with the database class's loader. A class in the default package
            // keeps its full name.
            val databasePackage = databaseClass.getPackage()
            val packageName = databasePackage?.name ?: ""
            var canonicalName = databaseClass.canonicalName!!
            if (packageName.length != 0) {
                canonicalName = canonicalName.substring(packageName.length + 1)
            }
            val implName = canonicalName.replace('.', '_') + "_Impl"
            val databaseInstance: Any
            try {
                val implClass = Class.forName(
                    if (packageName.length == 0) implName else "$packageName.$implName",
                    true,
                    databaseClass.classLoader
                )
                // The generated class needs a no-argument constructor. A missing class, an
                // inaccessible constructor or a failed instantiation is rethrown as
                // RuntimeException with the cause attached.
                databaseInstance = implClass.getDeclaredConstructor().newInstance()
            } catch (error: ClassNotFoundException) {
                throw RuntimeException(
                    "Cannot find implementation for " + databaseClass.canonicalName + ". " + implName +
                        " does not exist. Is Room annotation processor correctly configured?",
                    error
                )
            } catch (error: IllegalAccessException) {
                throw RuntimeException("Cannot access the constructor " + databaseClass.canonicalName, error)
            } catch (error: InstantiationException) {
                throw RuntimeException("Failed to create an instance of " + databaseClass.canonicalName, error)
            }

            val database = databaseInstance as androidx.room.t_2
            database.j = databaseConfiguration.v
            var openDelegate: R.f_2?
            try {
                openDelegate = database.e() as R.f_2
            } catch (error: c5.g_2) {
                openDelegate = null
            }
            if (openDelegate == null) {
                androidx.room.q_2(databaseConfiguration, C2.i_2(database, 10))
                throw NullPointerException()
            }
            database.d = androidx.room.q_2(databaseConfiguration, openDelegate)
            database.e = database.d()

            // Each auto migration spec the database requires is matched to the last provided
            // object its class accepts, searching from the end. A required spec with no match
            // throws. Every provided spec must then have been used, so an extra one throws too.
            val autoMigrationSpecs = LinkedHashMap<Any?, Any?>()
            val requiredSpecs = database.i()
            val requiredSpecCount = requiredSpecs.size
            val usedSpecs = BooleanArray(requiredSpecCount)
            val providedSpecs = databaseConfiguration.r
            for (required in requiredSpecs) {
                val specClass = required as w5.b_2
                var index = providedSpecs.size - 1
                while (index >= 0) {
                    if ((specClass as kotlin.jvm.internal.e_2).d(providedSpecs[index])) {
                        usedSpecs[index] = true
                        break
                    }
                    index--
                }
                if (index < 0) {
                    throw IllegalArgumentException(
                        "A required auto migration spec (" + (specClass as kotlin.jvm.internal.e_2).b() +
                            ") is missing in the database configuration."
                    )
                }
                autoMigrationSpecs[specClass] = providedSpecs[index]
            }
            var specIndex = providedSpecs.size - 1
            while (specIndex >= 0) {
                if (specIndex >= requiredSpecCount || !usedSpecs[specIndex]) {
                    throw IllegalArgumentException("Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder.")
                }
                specIndex--
            }
            // An auto migration is added to the container only when no migration with the same
            // start and end versions is already present, so a migration supplied on the builder
            // for that pair is kept.
            for (migration in database.c(autoMigrationSpecs) as List<c2.a_2>) {
                val startVersion = migration.a
                val endVersion = migration.b
                val migrationContainer = databaseConfiguration.d
                val migrations = migrationContainer.a
                val alreadyAdded = if (migrations.containsKey(startVersion)) {
                    val targets = (migrations[startVersion] as Map<*, *>?) ?: emptyMap<Any?, Any?>()
                    targets.containsKey(endVersion)
                } else {
                    false
                }
                if (!alreadyAdded) {
                    migrationContainer.a(migration)
                }
            }

            // Type converters follow the same rule as specs. Each required converter, listed per
            // owning class, takes the last matching provided instance and is stored in database.i.
            // A missing converter, or a provided one left unused, throws.
            val requiredConverters = database.j()
            val usedConverters = BooleanArray(requiredConverters.size)
            val providedConverters = databaseConfiguration.q
            for (entry in requiredConverters.entries) {
                val ownerClass = entry.key as w5.b_2
                for (converterClass in entry.value as List<w5.b_2>) {
                    var index = providedConverters.size - 1
                    while (index >= 0) {
                        if ((converterClass as kotlin.jvm.internal.e_2).d(providedConverters[index])) {
                            usedConverters[index] = true
                            break
                        }
                        index--
                    }
                    if (index < 0) {
                        throw IllegalArgumentException(
                            "A required type converter (" + (converterClass as kotlin.jvm.internal.e_2).b() + ") for " +
                                (ownerClass as kotlin.jvm.internal.e_2).b() + " is missing in the database configuration."
                        )
                    }
                    database.i.put(converterClass, providedConverters[index])
                }
            }
            var converterIndex = providedConverters.size - 1
            while (converterIndex >= 0) {
                if (!usedConverters[converterIndex]) {
                    throw IllegalArgumentException(
                        "Unexpected type converter " + providedConverters[converterIndex] +
                            ". Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder."
                    )
                }
                converterIndex--
            }

            // The database stores the configuration's h in b and a D2.j_2 around its i in c. Its
            // coroutine scope combines the element from b with kotlinx.coroutines.B_2.e(), and the
            // element from c is then registered on that scope's context.
            database.b = databaseConfiguration.h
            database.c = D2.j_2(databaseConfiguration.i, 1)
            val scope = kotlinx.coroutines.B_2.c(
                x3.a_2.z(kotlinx.coroutines.B_2.k(database.b), kotlinx.coroutines.B_2.e())
            )
            database.a = scope
            scope.c.o(kotlinx.coroutines.B_2.k(database.c))
            database.g = databaseConfiguration.f

            // Unwraps the open helper looking for a d2.b_2 instance.
            var firstHelper: h2.c_2? = database.d.c()
            while (firstHelper != null && firstHelper !is d2.b_2) {
                firstHelper = if (firstHelper is androidx.room.b_2) firstHelper.a() else null
            }
            // Unwraps the open helper looking for a d2.a_2 instance.
            var secondHelper: h2.c_2? = database.d.c()
            while (secondHelper != null && secondHelper !is d2.a_2) {
                secondHelper = if (secondHelper is androidx.room.b_2) secondHelper.a() else null
            }

            // The cast requires the generated implementation to be a WorkDatabase; any other class
            // throws ClassCastException here.
            val workDatabase = database as WorkDatabase
            val trackers = A2.i_2(context.applicationContext, taskExecutor)
            val processor = c_2(context.applicationContext, configuration, taskExecutor, workDatabase)
            val systemJobScheduler = z2.c_2(context, workDatabase, configuration)
            // D2.h_2.a is called with true for SystemJobService before the scheduler list is
            // built, and the log line records that step. The list holds the system job scheduler
            // first and a y2.c_2 scheduler fed by trackers and processor second.
            D2.h_2.a(context, SystemJobService::class.java, true)
            androidx.work.y.d().a(g_2.a, "Created SystemJobScheduler and enabled SystemJobService")
            val schedulers = listOf<e_2>(
                systemJobScheduler,
                y2.c_2(
                    context,
                    configuration,
                    trackers,
                    processor,
                    androidx.media3.exoplayer.l_2(processor, taskExecutor),
                    taskExecutor
                )
            )
            // The returned instance shares one task executor, database, processor and tracker set
            // with both schedulers.
            return r_2(
                context.applicationContext,
                configuration,
                taskExecutor,
                workDatabase,
                schedulers,
                processor,
                trackers
            )
        }

        // Places the file in the app's private files directory, so m(ctx, "prefs.pb") gives
        // filesDir/datastore/prefs.pb. The directory itself is not created here.
        @JvmStatic
        fun m(context: Context, fileName: String): File {
            return File(context.applicationContext.filesDir, "datastore/" + fileName)
        }

        // Escapes bytes as in C-style string literals. Quote, apostrophe and backslash get a
        // backslash, control codes 7 to 13 get their letter escapes, and printable ASCII from 32
        // to 126 is copied. Every other byte becomes a three-digit octal escape. For byte -56
        // (0xC8) the digits are 3, 1, 0, giving \310; the masks after ushr drop the sign bits a
        // negative byte carries into the Int.
        @JvmStatic
        fun n(bytes: androidx.health.platform.client.proto.j_2): String {
            val result = StringBuilder(bytes.size())
            for (i in 0 until bytes.size()) {
                val b = bytes.b(i)

                when (b.toInt()) {
                    34 -> result.append("\\\"")
                    39 -> result.append("\\'")
                    92 -> result.append("\\\\")
                    7 -> result.append("\\a")
                    8 -> result.append("\\b")
                    9 -> result.append("\\t")
                    10 -> result.append("\\n")
                    11 -> result.append("\\v")
                    12 -> result.append("\\f")
                    13 -> result.append("\\r")
                    else ->
                        if (b >= 32 && b <= 126) {
                            // Printable ASCII as is.
                            result.append(b.toInt().toChar())
                        } else {
                            // Output as octal escape sequence.
                            result.append('\\')
                            result.append((((b.toInt() ushr 6) and 3) + 48).toChar())
                            result.append((((b.toInt() ushr 3) and 7) + 48).toChar())
                            result.append(((b.toInt() and 7) + 48).toChar())
                        }
                }
            }
            return result.toString()
        }

        // Returns a task already completed with result through k, so a ready value can be handled
        // like any other task; M uses it for empty input.
        @JvmStatic
        fun o(result: Any?): J3.r_2 {
            val task = J3.r_2()
            task.k(result)
            return task
        }

        // Decodes a positional list into P4.E_2. The indices are not in constructor order: 0, 1,
        // 4, 3, 5, 6, 2. Each element is cast directly, so a wrong type throws ClassCastException
        // and a short list throws IndexOutOfBoundsException.
        @JvmStatic
        fun p(list: List<Any?>): P4.E_2 = P4.E_2(
            list[0] as Double,
            list[1] as Long,
            list[4] as Long,
            list[3] as B0_2,
            list[5] as Long?,
            list[6] as Long?,
            list[2] as String?,
        )

        // Decodes the eight-slot list for B0_2 in index order. Slots 2, 3 and 4 are cast to
        // non-null types, so a null there throws; the other slots may be null.
        @JvmStatic
        fun q(list: List<Any?>): B0_2 = B0_2(
            list[0] as String?,
            list[1] as Long?,
            list[2] as String,
            list[3] as P4.C_2,
            list[4] as U0_2,
            list[5] as String?,
            list[6] as String?,
            list[7] as Long?,
        )

        // Uses the same slot layout as p, index for index, but builds l1_2.
        @JvmStatic
        fun r(list: List<Any?>): l1_2 = l1_2(
            list[0] as Double,
            list[1] as Long,
            list[4] as Long,
            list[3] as B0_2,
            list[5] as Long?,
            list[6] as Long?,
            list[2] as String?,
        )

        // Names the data type of a transfer object. It covers the same classes G accepts, and any
        // other class throws S3.m_2(4).
        @JvmStatic
        fun s(record: o0_2): P4.i0 =
            when (record) {
                is P4.a_2 -> P4.i0.ACTIVE_CALORIES_BURNED
                is P4.i_2 -> P4.i0.BASAL_METABOLIC_RATE
                is P4.D_2 -> P4.i0.DISTANCE
                is P4.E_2 -> P4.i0.ELEVATION_GAINED
                is O_2 -> P4.i0.FLOORS_CLIMBED
                is l1_2 -> P4.i0.STEPS
                is s0_2 -> P4.i0.HEIGHT
                is t0_2 -> P4.i0.HYDRATION
                is P4.p_2 -> P4.i0.BODY_FAT_PERCENTAGE
                is P4.r_2 -> P4.i0.BODY_TEMPERATURE
                is P4.h_2 -> P4.i0.BASAL_BODY_TEMPERATURE
                is P4.v_2 -> P4.i0.CERVICAL_MUCUS
                is p1_2 -> P4.i0.WEIGHT
                is v0_2 -> P4.i0.LEAN_BODY_MASS
                is q1 -> P4.i0.WHEELCHAIR_PUSHES
                is P4.q0_2 -> P4.i0.HEART_RATE_SERIES
                is W0_2 -> P4.i0.RESTING_HEART_RATE
                is Y0_2 -> P4.i0.SEXUAL_ACTIVITY
                is c1_2 -> P4.i0.SLEEP_SESSION
                is C0_2 -> P4.i0.MINDFULNESS_SESSION
                is h1_2 -> P4.i0.SPEED_SERIES
                is F0_2 -> P4.i0.NUTRITION
                is P4.G0_2 -> P4.i0.OVULATION_TEST
                is P4.u0 -> P4.i0.INTERMENSTRUAL_BLEEDING
                is P4.z0_2 -> P4.i0.MENSTRUAL_FLOW_INSTANT
                is P4.A0 -> P4.i0.MENSTRUATION_PERIOD
                is J0_2 -> P4.i0.OXYGEN_SATURATION
                is Q0_2 -> P4.i0.POWER_SERIES
                is P4.y -> P4.i0.CYCLING_PEDALING_CADENCE_SERIES
                is k1_2 -> P4.i0.STEPS_CADENCE_SERIES_RECORD
                is V0_2 -> P4.i0.RESPIRATORY_RATE
                is m1_2 -> P4.i0.TOTAL_CALORIES_BURNED
                is o1_2 -> P4.i0.VO2MAX
                is P4.o_2 -> P4.i0.BLOOD_PRESSURE
                is P4.j_2 -> P4.i0.BLOOD_GLUCOSE
                is L_2 -> P4.i0.EXERCISE_SESSION
                is P4.c_2 -> P4.i0.ACTIVITY_INTENSITY
                is P4.t_2 -> P4.i0.BONE_MASS
                is P4.s_2 -> P4.i0.BODY_WATER_MASS
                is P4.r0_2 -> P4.i0.HEART_RATE_VARIABILITY_RMSSD
                is a1_2 -> P4.i0.SKIN_TEMPERATURE_DELTA_SERIES
                else -> throw S3.m_2(4)
            }

        // Tells whether the manifest requests permission, not whether it is granted. Below API
        // level 33 the int flag GET_PERMISSIONS is used; from 33 on, the value from H4.a_2.e(). A
        // package with no requested permissions gives false. So does any exception, whose stack
        // trace is printed first.
        @JvmStatic
        fun t(context: Context, permission: String?): Boolean {
            return try {
                val packageManager = context.packageManager
                val packageName = context.packageName
                val packageInfo = if (Build.VERSION.SDK_INT < 33) {
                    packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
                } else {
                    packageManager.getPackageInfo(packageName, H4.a_2.e())
                }
                val permissions = packageInfo.requestedPermissions

                permissions != null && permissions.any { it == permission }
            } catch (exception: Exception) {
                exception.printStackTrace()
                false
            }
        }

        // Returns the intercepted form of continuation when it is an h5.c_2 that provides one, and
        // continuation itself otherwise.
        @JvmStatic
        fun u(continuation: g5.e_2): g5.e_2 {
            val continuationImpl = continuation as? h5.c_2
            if (continuationImpl != null) {
                val intercepted = continuationImpl.intercepted()
                if (intercepted != null) {
                    return intercepted
                }
            }
            return continuation
        }

        // UTF-8 continuation bytes 0x80..0xBF read as signed values -128..-65, so this returns
        // true for every byte that is not a continuation byte. For example, 'A' (65) and 0xC3
        // (-61) give true, while 0x80 (-128) gives false.
        @JvmStatic
        fun v(byte: Byte): Boolean {
            return byte > -65
        }

        // Tests whether time lies in the half-open range [a, b). An n_2 range compares Instants
        // directly. An o_2 range holds local date-times, converted through H with offset, or the
        // default zone when offset is null. With bounds 10:00 and 11:00, 10:00 is inside and 11:00
        // is not. Any other range, null included, throws.
        @JvmStatic
        fun w(
            time: Instant,
            range: androidx.health.connect.client.impl.platform.aggregate.r_2?,
            offset: ZoneOffset?
        ): Boolean {
            if (range is androidx.health.connect.client.impl.platform.aggregate.n_2) {
                if (time.isBefore(range.a) || !time.isBefore(range.b)) {
                    return false
                }
            } else {
                if (range !is androidx.health.connect.client.impl.platform.aggregate.o_2) {
                    throw S3.m_2(4)
                }
                if (time.isBefore(H(range.a, offset)) || !time.isBefore(H(range.b, offset))) {
                    return false
                }
            }
            return true
        }

        // Copies a JSONObject into a Bundle key by key, choosing the put method from the value's
        // simple class name. Nested objects recurse. Arrays, JSONObject.NULL and other types are
        // stored as their toString. A JSONException stops the loop but keeps the keys already
        // copied.
        @JvmStatic
        fun x(json: JSONObject): Bundle {
            val bundle = Bundle()
            try {
                val iter: Iterator<String> = json.keys()
                while (iter.hasNext()) {
                    val key = iter.next()
                    val value: Any = json.get(key)

                    when (value.javaClass.simpleName) {
                        "String" -> bundle.putString(key, value as String)
                        "Integer" -> bundle.putInt(key, value as Int)
                        "Long" -> bundle.putLong(key, value as Long)
                        "Float" -> bundle.putFloat(key, value as Float)
                        "Boolean" -> bundle.putBoolean(key, value as Boolean)
                        "JSONObject" -> bundle.putBundle(key, x(value as JSONObject))
                        "Double" -> bundle.putDouble(key, value as Double)
                        else -> bundle.putString(key, value.toString())
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return bundle
        }

        // Logs message at info level only while O2.a_2.x is true; a null message is logged as the
        // text null.
        @JvmStatic
        fun y(message: String?) {
            if (O2.a_2.x) {
                val logMessage = message?.toString() ?: "null"
                Log.i("flutter_image_compress", logMessage)
            }
        }

        // Returns delegate unchanged when it is already a t_2 or an s_2, so repeated calls never
        // stack wrappers. A Serializable delegate is wrapped in an s_2. Any other delegate goes
        // into a fresh t_2 through its field c.
        @JvmStatic
        fun z(delegate: com.google.common.base.r_2): com.google.common.base.r_2 {
            if (delegate is com.google.common.base.t_2) {
                return delegate
            }
            if (delegate is com.google.common.base.s_2) {
                return delegate
            }
            if (delegate is Serializable) {
                return com.google.common.base.s_2(delegate)
            }
            val memoizing = com.google.common.base.t_2()
            memoizing.c = delegate
            return memoizing
        }
    }
}
