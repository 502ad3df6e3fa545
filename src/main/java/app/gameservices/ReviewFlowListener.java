package app.gameservices;

import com.google.android.play.core.review.ReviewInfo;

/**
 * Completion listener for the launched review flow; the result is ignored.
 */
public class ReviewFlowListener implements c.b.b.c.a.h.a_2<Void> {
    /**
     * The request listener argument is never stored or used.
     */
    public ReviewFlowListener(c.b.b.c.a.h.a_2<ReviewInfo> requestListener) {
    }

    @Override
    public void a(c.b.b.c.a.h.r<Void> result) {
    }
}
