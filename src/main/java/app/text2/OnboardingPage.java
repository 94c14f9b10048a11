/*
 * A mutable value holder for one pager page, whose animation field holds a resource id.
 */
package app.text2;

/**
 * One page of the start screen's onboarding pager: title, description and its raw Lottie animation.
 */
public class OnboardingPage {
    public String title;
    public String description;
    public int animation;

    public OnboardingPage(String title, String description, int animation) {
        this.title = title;
        this.description = description;
        this.animation = animation;
    }
}
