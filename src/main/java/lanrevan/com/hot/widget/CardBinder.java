/*
 * Contract for card views that show an image with a button label.
 */
package lanrevan.com.hot.widget;

import lanrevan.com.hot.model.Image;

public interface CardBinder {
    void bind(Image image, String buttonText);
}
