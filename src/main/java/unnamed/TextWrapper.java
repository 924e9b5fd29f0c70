/*
 * Word-wraps a name by character count and scales a text sprite to fit a box.
 */
package unnamed;

class TextWrapper {
    private String text;

    public String wrappedText;
    public float lineCount;

    public TextWrapper(String text, float scale) {
        // lineCount counts inserted breaks. Once it reaches 3 the loop stops and drops the
        // remaining words, so at most four lines result.
        final int maxLines = 3;
        this.text = text;

        int charCount = 0;


        wrappedText = "";
        String[] parts = this.text.split(" ");
        for (int i = 0; i < parts.length; i++) {
            wrappedText += parts[i];
            charCount += parts[i].length();
            if (i != parts.length - 1) {
                if (lineCount == maxLines) {
                    // no more line jumps, we reached maximum number of lines
                    break;
                } else {
                    // Example: scale 1.5 gives a threshold of 3, so "The Rolling Stones" becomes
                    // "The", "Rolling", "Stones" on three lines, since each word alone reaches 3.
                    if (charCount < (scale) * 2f) {
                        wrappedText += " ";
                    } else {
                        wrappedText += "\n";
                        lineCount++;
                        charCount = 0;
                    }
                }
            }
        }
    }

    public void fitSprite(TextEntity label, float maxWidth, float maxHeight) {
        float labelX = 0f;
        float labelY = 0f;

        label.setScaleCenter(labelX, labelY);
        float ratio = maxWidth / label.getWidth();
        // Fits the width first, which may enlarge the label. If the result is too tall the ratio
        // shrinks further: 3.6 with scaled height 120 against 90 becomes 2.7.
        label.setScale(ratio);

        if (label.getHeightScaled() > maxHeight) {
            float ratioHeight = maxHeight / label.getHeightScaled();
            ratio *= ratioHeight;

            label.setScale(ratio);
        }
    }
}
