/*
 * Defines the actions that DropdownMenuItem pairs with display text, one nested class per action.
 * Each of the nine actions is a stateless singleton reached through INSTANCE. Its constructor is
 * private, equality is by type, hashCode returns a fixed constant, and toString returns a short
 * label. Because there is one instance per type, callers can compare actions either with equals or
 * by reference.
 */
package com.fenvolia.autoremote.activity.compose.mainscreen;

public interface MainScreenAction {

    /**
     * The private constructor leaves INSTANCE as the only object of this type, so identity and
     * equals agree.
     */
    public static final class ChannelsAction implements MainScreenAction {
        public static final ChannelsAction INSTANCE = new ChannelsAction();

        private ChannelsAction() {
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // With a single instance the identity check already decides; the instanceof test only
            // matters if a second ChannelsAction object is ever created.
            return other instanceof ChannelsAction;
        }

        public int hashCode() {
            // A fixed value keeps hashCode consistent with equals, because every equal object is a
            // ChannelsAction.
            return 1293213506;
        }

        public String toString() {
            // Label used when an action is printed, for example inside DropdownMenuItem.toString.
            return "Channels";
        }
    }

    /**
     * Same singleton pattern as ChannelsAction; only the hash constant and the label differ.
     */
    public static final class CommunityAction implements MainScreenAction {
        public static final CommunityAction INSTANCE = new CommunityAction();

        private CommunityAction() {
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof CommunityAction;
        }

        public int hashCode() {
            return -1507073353;
        }

        public String toString() {
            return "Community";
        }
    }

    /**
     * Singleton whose equals accepts any FaqAction and whose toString gives Faq.
     */
    public static final class FaqAction implements MainScreenAction {
        public static final FaqAction INSTANCE = new FaqAction();

        private FaqAction() {
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof FaqAction;
        }

        public int hashCode() {
            return -1293815708;
        }

        public String toString() {
            return "Faq";
        }
    }

    /**
     * Singleton; its equals matches any GettingStartedAction, and its hash is a constant that
     * differs from every other action's.
     */
    public static final class GettingStartedAction implements MainScreenAction {
        public static final GettingStartedAction INSTANCE = new GettingStartedAction();

        private GettingStartedAction() {
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof GettingStartedAction;
        }

        public int hashCode() {
            return -1026524529;
        }

        public String toString() {
            return "GettingStarted";
        }
    }

    /**
     * The label InteractiveTutorial is the class name without the Action suffix, which holds for
     * all nine labels here.
     */
    public static final class InteractiveTutorialAction implements MainScreenAction {
        public static final InteractiveTutorialAction INSTANCE = new InteractiveTutorialAction();

        private InteractiveTutorialAction() {
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof InteractiveTutorialAction;
        }

        public int hashCode() {
            return 1950246318;
        }

        public String toString() {
            return "InteractiveTutorial";
        }
    }

    /**
     * Its hash constant differs from all eight others, so no two actions share a hash value.
     */
    public static final class LogAction implements MainScreenAction {
        public static final LogAction INSTANCE = new LogAction();

        private LogAction() {
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof LogAction;
        }

        public int hashCode() {
            return -1293809518;
        }

        public String toString() {
            return "Log";
        }
    }

    /**
     * Singleton with the label RegisteredDevices; reach it through INSTANCE, since the constructor
     * is private.
     */
    public static final class RegisteredDevicesAction implements MainScreenAction {
        public static final RegisteredDevicesAction INSTANCE = new RegisteredDevicesAction();

        private RegisteredDevicesAction() {
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof RegisteredDevicesAction;
        }

        public int hashCode() {
            return -846777143;
        }

        public String toString() {
            return "RegisteredDevices";
        }
    }

    /**
     * Same pattern: one instance, equality by type, a fixed hash and the label Settings.
     */
    public static final class SettingsAction implements MainScreenAction {
        public static final SettingsAction INSTANCE = new SettingsAction();

        private SettingsAction() {
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof SettingsAction;
        }

        public int hashCode() {
            return 1295218581;
        }

        public String toString() {
            return "Settings";
        }
    }

    /**
     * Last of the nine singletons; its label is VideoTutorial.
     */
    public static final class VideoTutorialAction implements MainScreenAction {
        public static final VideoTutorialAction INSTANCE = new VideoTutorialAction();

        private VideoTutorialAction() {
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof VideoTutorialAction;
        }

        public int hashCode() {
            return 783389895;
        }

        public String toString() {
            return "VideoTutorial";
        }
    }
}
