/*
 * Rotates a stored image about its center with a nearest-neighbour affine transform and returns
 * the result in a new RGB image without alpha. The constructor or setBufferedImage must run first,
 * so that width and height match the image that rotate reads.
 */
package Utilities;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

public class BufferedImageUtils {
    
    BufferedImage image;
    /**
     * Kept as doubles so that the center and the shift in rotate are computed without integer
     * division.
     */
    double width, height;
    
    public BufferedImageUtils(BufferedImage bi) {
        image = bi;
        width = image.getWidth();
        height = image.getHeight();
    }
    public void setBufferedImage(BufferedImage bi){
        image = bi;
        width = image.getWidth();
        height = image.getHeight();
    }
    public BufferedImage rotate(double angle) {
        boolean rotate180 = false;

        BufferedImage temp;
        // any angle other than +/-PI swaps width and height
        if (Math.abs(Math.abs(angle) - Math.PI) > 0.0001) {
            temp = new BufferedImage((int) height, (int) width, BufferedImage.TYPE_INT_RGB);
        } else {
            rotate180 = true;
            temp = new BufferedImage((int) width, (int) height, BufferedImage.TYPE_INT_RGB);
        }

        // The pivot is the source center. For a 100x60 image turned by +PI/2, ratio is (100-60)/2
        // = 20, so the transform shifts both axes by 20; a negative angle shifts them by -20.
        AffineTransform t = AffineTransform.getRotateInstance(angle, width / 2.0, height / 2.0);
        if (width != height && !rotate180) {
            // shift so the rotated image lands inside the swapped bounds
            double ratio = (width - height);
            ratio /= 2.0;

            ratio = (angle < 0) ? -ratio : ratio;
            if (ratio >= 0) {
                t.translate(ratio, ratio);
            }else{
                t.translate(ratio, ratio);
            }
        }

        AffineTransformOp op = new AffineTransformOp(t, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);

        op.filter(image, temp);
        return temp;
    }
    
}
