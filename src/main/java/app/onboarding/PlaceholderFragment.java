/*
 * An empty fragment that only inherits the shared enter and exit transitions.
 */
package app.onboarding;

public class PlaceholderFragment extends TransitionFragment {}
