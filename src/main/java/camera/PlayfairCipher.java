/*
 * Encodes letter pairs with a Playfair-style 5x5 grid whose order comes from the key. encode sums
 * the key's hex digits into keyLength, and permuteTable reorders 0 to 24 by repeatedly taking
 * every keyLength-th remaining value. Each letter pair is then located in the grid, transformed by
 * mapPair and written as the hex of the values in the resulting cells.
 */
package camera;

public final class PlayfairCipher {
    int keyLength;
    int[] table;

    /**
     * With move false, a pair in the same row shifts each cell left one and a pair in the same
     * column shifts each up one, both wrapping; otherwise the two cells swap columns. E.g. with
     * grid 5, cells 7 and 13 (rows 1 and 2, cols 2 and 3) give 8 and 12, and cells 5 and 9 give 9
     * and 8.
     */
    private static int[] mapPair(int h1, int h2, int gridSize, boolean move) {
        int[] resultPair = new int[2];
        int row1 = h1 / gridSize;
        int row2 = h2 / gridSize;
        int col1 = h1 % gridSize;
        int col2 = h2 % gridSize;
        if (row1 == row2) {
            if (move) {
                resultPair[0] = row1 * gridSize + (col1 + 1) % gridSize;
                resultPair[1] = row2 * gridSize + (col2 + 1) % gridSize;
            } else {
                resultPair[0] = row1 * gridSize + (col1 - 1 + gridSize) % gridSize;
                resultPair[1] = row2 * gridSize + (col2 - 1 + gridSize) % gridSize;
            }
        } else if (col1 == col2) {
            if (move) {
                resultPair[0] = ((row1 + 1) % gridSize * gridSize) + col1;
                resultPair[1] = ((row2 + 1) % gridSize * gridSize) + col2;
            } else {
                resultPair[0] = ((row1 - 1 + gridSize) % gridSize * gridSize) + col1;
                resultPair[1] = ((row2 - 1 + gridSize) % gridSize * gridSize) + col2;
            }
        } else {
            resultPair[0] = row1 * gridSize + col2;
            resultPair[1] = row2 * gridSize + col1;
        }
        return resultPair;
    }

    private void permuteTable() {
        int tableSize = table.length;
        int[] buffer = new int[tableSize];
        int bufferIndex = 0;
        int emptyCount = 0;
        int tableIndex = 0;
        // Counts live entries (not -1) from the current position and takes the keyLength-th one;
        // e.g. keyLength 3 takes 2, then 5, then 8, wrapping past 24 and skipping cells already
        // taken.
        while (tableIndex < tableSize) {
            emptyCount = 0;
            boolean foundSlot = false;
            while (!foundSlot) {
                if (table[bufferIndex] != -1) {
                    emptyCount++;
                }
                if (emptyCount >= keyLength) {
                    foundSlot = true;
                } else {
                    bufferIndex = (bufferIndex + 1) % tableSize;
                }
            }
            buffer[tableIndex] = table[bufferIndex];
            table[bufferIndex] = -1;
            tableIndex++;
        }
        table = buffer;
    }

    public final String encode(String text, String key) {
        keyLength = keyValue(key);
        table = new int[25];
        for (int idx = 0; idx < table.length; idx++) {
            table[idx] = idx;
        }
        permuteTable();
        text = text.toUpperCase();
        String output = "";
        // Pairs only: an odd final character is ignored. Letters map by value, A = 0 to Y = 24,
        // and are looked up by their position in the permuted table.
        for (int pairIndex = 0; pairIndex < text.length() / 2; pairIndex++) {
            int h1 = indexOf(text.charAt(pairIndex * 2) - 65);
            int h2 = indexOf(text.charAt((pairIndex * 2) + 1) - 65);
            int[] pair = mapPair(h1, h2, 5, false);
            // Values 0 to 24 give one or two hex digits (0 to 18), so output pairs are not fixed
            // width.
            output += Integer.toHexString(table[pair[0]]);
            output += Integer.toHexString(table[pair[1]]);
        }
        return output;
    }

    private int indexOf(int value) {
        for (int i1 = 0; i1 < table.length; i1++) {
            if (table[i1] == value) {
                return i1;
            }
        }
        return -1;
    }

    /**
     * Each character is read as a hex digit; e.g. "1A" gives 1 + 10 = 11.
     */
    private static int keyValue(String s) {
        int sum = 0;
        for (int i = 0; i < s.length(); i++) {
            sum += Integer.parseInt(s.charAt(i) + "", 16);
        }
        return sum;
    }
}
