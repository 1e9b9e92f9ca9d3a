/*
 * Sends usage events to Firebase Analytics through one helper, log. Every public method except the
 * two empty ones forwards its varargs to log. Each passes an event name equal to its own method
 * name, held as a string literal. log turns the arguments into string parameters p1, p2 and so on,
 * in call order. It swallows any failure, so callers never see an error and a failed event is
 * simply lost.
 */
package com.galnezo.dub.util;

import android.os.Bundle;

import com.galnezo.dub.base.App;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Usage statistics (the code also called it StatsTracker). Each report goes to Firebase Analytics, as
 * AnalyticsTracker's events do: the method name is the event name, the arguments are its parameters p1, p2, ...
 */
public class EventReporter {

    /**
     * Package-private, so other classes in this package can send any event name directly; the
     * public methods differ only in the name they pass. A fresh Bundle is built on each call, so
     * no parameters carry over from one event to the next.
     */
    static void log(String event, Object... args) {
        // The try covers the whole body. A null args array, from report((Object[]) null) or from
        // report(null), which Java reads as a null array, throws at args.length, and nothing is
        // sent.
        try {
            Bundle params = new Bundle();
            // Parameters are numbered from 1 in call order: reportClick("home", 7) gives p1 =
            // "home" and p2 = "7". With no arguments the loop is skipped and the event goes out
            // with an empty bundle.
            for (int i = 0; i < args.length; i++) {
                // String.valueOf turns every value into text, so numbers and booleans arrive as
                // strings. A null element becomes "null", and an array shows as its type and hash
                // rather than its contents. Reordering a call's arguments changes which value
                // lands under which parameter name.
                params.putString("p" + (i + 1), String.valueOf(args[i]));
            }
            // The instance is fetched on every call rather than kept in a field. The context comes
            // from App.getAppContext, not from the caller.
            FirebaseAnalytics.getInstance(App.getAppContext()).logEvent(event, params);
        } catch (Exception ignored) {
        }
    }

    // The names of these two say they report nothing
    public static void logTraceNoopA(Object... args) { }
    public static void logTraceNoopB(Object... args) { }
    /**
     * From here on, each method passes its own name as a literal. Renaming a method leaves the
     * event name unchanged unless the literal is edited too. Editing only the literal changes what
     * Firebase receives while every caller stays the same.
     */
    public static void report(Object... args) { log("report", args); }
    public static void reportAction(Object... args) { log("reportAction", args); }
    /**
     * The ad methods below are separate events. reportAdDetail and reportAdDetails differ by one
     * letter and are sent under different names.
     */
    public static void reportAd(Object... args) { log("reportAd", args); }
    public static void reportAdClosed(Object... args) { log("reportAdClosed", args); }
    public static void reportAdDetail(Object... args) { log("reportAdDetail", args); }
    public static void reportAdDetails(Object... args) { log("reportAdDetails", args); }
    public static void reportAdEvent(Object... args) { log("reportAdEvent", args); }
    public static void reportAdFull(Object... args) { log("reportAdFull", args); }
    public static void reportAppInstall(Object... args) { log("reportAppInstall", args); }
    public static void reportAppState(Object... args) { log("reportAppState", args); }
    public static void reportAppStatus(Object... args) { log("reportAppStatus", args); }
    public static void reportChannelPage(Object... args) { log("reportChannelPage", args); }
    /**
     * reportClick and reportClickEvent share a prefix but are distinct event names, and nothing
     * here merges them, so both appear separately in the reports.
     */
    public static void reportClick(Object... args) { log("reportClick", args); }
    public static void reportClickEvent(Object... args) { log("reportClickEvent", args); }
    public static void reportCode(Object... args) { log("reportCode", args); }
    public static void reportCodeDetail(Object... args) { log("reportCodeDetail", args); }
    public static void reportConfig(Object... args) { log("reportConfig", args); }
    public static void reportConnectivity(Object... args) { log("reportConnectivity", args); }
    public static void reportCount(Object... args) { log("reportCount", args); }
    public static void reportCountEvent(Object... args) { log("reportCountEvent", args); }
    public static void reportDeepLink(Object... args) { log("reportDeepLink", args); }
    public static void reportDetailEvent(Object... args) { log("reportDetailEvent", args); }
    public static void reportDetailed(Object... args) { log("reportDetailed", args); }
    public static void reportDetails(Object... args) { log("reportDetails", args); }
    public static void reportDialog(Object... args) { log("reportDialog", args); }
    public static void reportDialogClick(Object... args) { log("reportDialogClick", args); }
    public static void reportDialogShow(Object... args) { log("reportDialogShow", args); }
    public static void reportDownload(Object... args) { log("reportDownload", args); }
    public static void reportEntry(Object... args) { log("reportEntry", args); }
    /**
     * reportError logs like any other event. It does not rethrow or record a stack trace, and an
     * exception passed in is sent as its toString text in p1.
     */
    public static void reportError(Object... args) { log("reportError", args); }
    public static void reportEvent(Object... args) { log("reportEvent", args); }
    public static void reportExposure(Object... args) { log("reportExposure", args); }
    public static void reportExtendedEvent(Object... args) { log("reportExtendedEvent", args); }
    public static void reportExtraInfo(Object... args) { log("reportExtraInfo", args); }
    /**
     * The count in names such as reportFiveFields or reportFourCodes is not enforced: any number
     * of arguments is accepted, and each becomes its own pN parameter.
     */
    public static void reportFiveFields(Object... args) { log("reportFiveFields", args); }
    public static void reportFlagged(Object... args) { log("reportFlagged", args); }
    public static void reportFourCodes(Object... args) { log("reportFourCodes", args); }
    public static void reportFourFields(Object... args) { log("reportFourFields", args); }
    public static void reportFullDetail(Object... args) { log("reportFullDetail", args); }
    public static void reportFullEvent(Object... args) { log("reportFullEvent", args); }
    public static void reportFullInstall(Object... args) { log("reportFullInstall", args); }
    public static void reportFullPlayback(Object... args) { log("reportFullPlayback", args); }
    public static void reportFullSourceEvent(Object... args) { log("reportFullSourceEvent", args); }
    public static void reportIdAndText(Object... args) { log("reportIdAndText", args); }
    public static void reportIdEvent(Object... args) { log("reportIdEvent", args); }
    public static void reportIdSource(Object... args) { log("reportIdSource", args); }
    /**
     * None of these methods checks, trims or limits its arguments; long values and long argument
     * lists are handed to Firebase as they are.
     */
    public static void reportImpression(Object... args) { log("reportImpression", args); }
    public static void reportInstallEvent(Object... args) { log("reportInstallEvent", args); }
    public static void reportKeyedTypeSource(Object... args) { log("reportKeyedTypeSource", args); }
    public static void reportLaunch(Object... args) { log("reportLaunch", args); }
    public static void reportLaunchSource(Object... args) { log("reportLaunchSource", args); }
    public static void reportLevel(Object... args) { log("reportLevel", args); }
    public static void reportListPage(Object... args) { log("reportListPage", args); }
    public static void reportLoad(Object... args) { log("reportLoad", args); }
    public static void reportLoadResult(Object... args) { log("reportLoadResult", args); }
    public static void reportLogType(Object... args) { log("reportLogType", args); }
    public static void reportLogTypeDetail(Object... args) { log("reportLogTypeDetail", args); }
    public static void reportLogTypeStatus(Object... args) { log("reportLogTypeStatus", args); }
    public static void reportMetrics(Object... args) { log("reportMetrics", args); }
    public static void reportMovieView(Object... args) { log("reportMovieView", args); }
    public static void reportMusicEvent(Object... args) { log("reportMusicEvent", args); }
    public static void reportNamedCount(Object... args) { log("reportNamedCount", args); }
    public static void reportNamedSource(Object... args) { log("reportNamedSource", args); }
    public static void reportOptionalEvent(Object... args) { log("reportOptionalEvent", args); }
    public static void reportOriginName(Object... args) { log("reportOriginName", args); }
    /**
     * reportPage, reportPageClick, reportPageEvent and reportPageView are four separate events,
     * each fed only by its own method.
     */
    public static void reportPage(Object... args) { log("reportPage", args); }
    public static void reportPageClick(Object... args) { log("reportPageClick", args); }
    public static void reportPageEvent(Object... args) { log("reportPageEvent", args); }
    public static void reportPageView(Object... args) { log("reportPageView", args); }
    public static void reportPair(Object... args) { log("reportPair", args); }
    public static void reportPairEvent(Object... args) { log("reportPairEvent", args); }
    public static void reportPayload(Object... args) { log("reportPayload", args); }
    public static void reportPlaceholder(Object... args) { log("reportPlaceholder", args); }
    /**
     * reportPlay and reportPlayback are separate events although their names are close.
     */
    public static void reportPlay(Object... args) { log("reportPlay", args); }
    public static void reportPlayback(Object... args) { log("reportPlayback", args); }
    public static void reportPopupClick(Object... args) { log("reportPopupClick", args); }
    public static void reportPopupShow(Object... args) { log("reportPopupShow", args); }
    public static void reportPushOpen(Object... args) { log("reportPushOpen", args); }
    public static void reportRange(Object... args) { log("reportRange", args); }
    public static void reportRegion(Object... args) { log("reportRegion", args); }
    public static void reportResolutionMatch(Object... args) { log("reportResolutionMatch", args); }
    public static void reportResolutionMismatch(Object... args) { log("reportResolutionMismatch", args); }
    public static void reportResult(Object... args) { log("reportResult", args); }
    public static void reportResultCode(Object... args) { log("reportResultCode", args); }
    public static void reportResultSource(Object... args) { log("reportResultSource", args); }
    public static void reportSearch(Object... args) { log("reportSearch", args); }
    public static void reportSearchDetail(Object... args) { log("reportSearchDetail", args); }
    public static void reportSearchEntry(Object... args) { log("reportSearchEntry", args); }
    public static void reportSearchEvent(Object... args) { log("reportSearchEvent", args); }
    public static void reportSearchPage(Object... args) { log("reportSearchPage", args); }
    public static void reportSearchResult(Object... args) { log("reportSearchResult", args); }
    public static void reportShare(Object... args) { log("reportShare", args); }
    public static void reportSimple(Object... args) { log("reportSimple", args); }
    public static void reportSource(Object... args) { log("reportSource", args); }
    /**
     * reportSource, reportSource2 and reportSource3 send three different event names. The digit is
     * part of the literal, so a caller chooses the event by choosing the method.
     */
    public static void reportSource2(Object... args) { log("reportSource2", args); }
    public static void reportSource3(Object... args) { log("reportSource3", args); }
    public static void reportSourceAction(Object... args) { log("reportSourceAction", args); }
    public static void reportSourceAdBrand(Object... args) { log("reportSourceAdBrand", args); }
    public static void reportSourceClick(Object... args) { log("reportSourceClick", args); }
    public static void reportSourceCode(Object... args) { log("reportSourceCode", args); }
    public static void reportSourceCount(Object... args) { log("reportSourceCount", args); }
    public static void reportSourceCount2(Object... args) { log("reportSourceCount2", args); }
    public static void reportSourceDetail(Object... args) { log("reportSourceDetail", args); }
    public static void reportSourceEntry(Object... args) { log("reportSourceEntry", args); }
    public static void reportSourceEvent(Object... args) { log("reportSourceEvent", args); }
    public static void reportSourceId(Object... args) { log("reportSourceId", args); }
    public static void reportSourceOnly(Object... args) { log("reportSourceOnly", args); }
    public static void reportSourceOrigin(Object... args) { log("reportSourceOrigin", args); }
    public static void reportSourceTag(Object... args) { log("reportSourceTag", args); }
    public static void reportSourceTextEvent(Object... args) { log("reportSourceTextEvent", args); }
    public static void reportSourceType(Object... args) { log("reportSourceType", args); }
    public static void reportSourceTypeExtra(Object... args) { log("reportSourceTypeExtra", args); }
    public static void reportSourceTypeTime(Object... args) { log("reportSourceTypeTime", args); }
    public static void reportSourceTypeValue(Object... args) { log("reportSourceTypeValue", args); }
    public static void reportSourceValue(Object... args) { log("reportSourceValue", args); }
    public static void reportSourcedDetail(Object... args) { log("reportSourcedDetail", args); }
    /**
     * The class has no fields, so these methods keep no state between calls and need no call order
     * among themselves.
     */
    public static void reportSplash(Object... args) { log("reportSplash", args); }
    public static void reportState(Object... args) { log("reportState", args); }
    public static void reportStatus(Object... args) { log("reportStatus", args); }
    public static void reportStatusEvent(Object... args) { log("reportStatusEvent", args); }
    public static void reportStatusResult(Object... args) { log("reportStatusResult", args); }
    public static void reportStatusSource(Object... args) { log("reportStatusSource", args); }
    public static void reportStatusTypeSource(Object... args) { log("reportStatusTypeSource", args); }
    /**
     * reportSubscription records only an analytics event and changes no app state.
     */
    public static void reportSubscription(Object... args) { log("reportSubscription", args); }
    public static void reportTarget(Object... args) { log("reportTarget", args); }
    public static void reportThreeFields(Object... args) { log("reportThreeFields", args); }
    public static void reportTimed(Object... args) { log("reportTimed", args); }
    public static void reportToggle(Object... args) { log("reportToggle", args); }
    public static void reportTrackedDetail(Object... args) { log("reportTrackedDetail", args); }
    public static void reportTrackedTask(Object... args) { log("reportTrackedTask", args); }
    public static void reportTypeDetail(Object... args) { log("reportTypeDetail", args); }
    public static void reportTypeEvent(Object... args) { log("reportTypeEvent", args); }
    public static void reportTypeSource(Object... args) { log("reportTypeSource", args); }
    public static void reportTypeSource2(Object... args) { log("reportTypeSource2", args); }
    public static void reportTypeSourceCode(Object... args) { log("reportTypeSourceCode", args); }
    public static void reportTypedCode(Object... args) { log("reportTypedCode", args); }
    public static void reportTypedDetail(Object... args) { log("reportTypedDetail", args); }
    public static void reportTypedEvent(Object... args) { log("reportTypedEvent", args); }
    public static void reportWordClick(Object... args) { log("reportWordClick", args); }
    public static void reportWordRecord(Object... args) { log("reportWordRecord", args); }
    public static void reportWordSearch(Object... args) { log("reportWordSearch", args); }
    public static void reportWordStatusEvent(Object... args) { log("reportWordStatusEvent", args); }
    /**
     * The reserve methods below log whatever they are given: reserveNoArgs called with two values
     * still sends p1 and p2.
     */
    public static void reserveEmpty(Object... args) { log("reserveEmpty", args); }
    public static void reserveNoArgs(Object... args) { log("reserveNoArgs", args); }
    public static void reserveSingle(Object... args) { log("reserveSingle", args); }
    public static void reserveTriple(Object... args) { log("reserveTriple", args); }
    /**
     * skipEvent and skipStringEvent also send their events; nothing here skips or filters.
     */
    public static void skipEvent(Object... args) { log("skipEvent", args); }
    public static void skipStringEvent(Object... args) { log("skipStringEvent", args); }
    /**
     * start sends an event literally named start; it does not set up Firebase or this class.
     */
    public static void start(Object... args) { log("start", args); }
    /**
     * The login methods below only report. trackLoginResult(false) sends p1 = "false" as text, not
     * as a boolean parameter.
     */
    public static void trackLogin(Object... args) { log("trackLogin", args); }
    public static void trackLoginResult(Object... args) { log("trackLoginResult", args); }
    public static void trackPageShow(Object... args) { log("trackPageShow", args); }
    /**
     * A failure while sending this or any other event is swallowed in log, so a missing event
     * leaves no trace in the app.
     */
    public static void trackThirdPartyLogin(Object... args) { log("trackThirdPartyLogin", args); }
}
