/*
 * Unit tests that pin Encrypt, Utils and TransactionHistory to fixed outputs. The expected Encrypt
 * block is rebuilt independently from SHA-1, so a change to either side shows up as a mismatch.
 */
package com.prirozo.laundryvalue.utils;

import static org.junit.Assert.assertEquals;

import com.prirozo.laundryvalue.models.TransactionHistory;

import java.security.MessageDigest;

import org.junit.Test;

/** The rules the screens rest on: Encrypt, amounts, machine states and card names. */
public class RulesTest {

    @Test
    public void encryptGivesEightBytesAndDecryptGivesTheShaBlockBack() throws Exception {
        Encrypt encrypt = new Encrypt("0123456789ABCDEFFEDCBA987654321089ABCDEF01234567");
        // encryptData returns exactly eight bytes here for the seven-character input ABC1234.
        assertEquals(8, encrypt.encryptData("ABC1234").length);

        // The expected value is the first eight SHA-1 bytes, each XORed with 0xa5, as uppercase
        // two-digit hex (sixteen characters). The mask with 0xff stops a negative byte from
        // printing as eight digits: 0x80 becomes 0xFFFFFF80, XOR gives 0xFFFFFF25, masking gives
        // "25".
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest("ABC1234".getBytes());
        StringBuilder block = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            block.append(String.format("%02X", (sha1[i] ^ 0xa5) & 0xff));
        }
        // decryptData takes no argument and is checked on the same instance right after
        // encryptData.
        assertEquals(block.toString(), encrypt.decryptData());
    }

    @Test
    public void toCurrencyGivesDollarsWithTwoDecimalsAndKeepsItsOwnOutput() {
        assertEquals("$2.50", Utils.toCurrency("2.5"));
        assertEquals("$10.00", Utils.toCurrency("10"));
        // Passing toCurrency's own output back in gives the same text.
        assertEquals("$2.50", Utils.toCurrency(Utils.toCurrency("2.5")));
    }

    @Test
    public void machineStatusMapGivesTheTextsTheScreensCompare() {
        assertEquals("Available", Utils.machineStatusMap("0"));
        assertEquals("In Use", Utils.machineStatusMap("1"));
        assertEquals("Finished", Utils.machineStatusMap("2"));
        assertEquals("Out of Order", Utils.machineStatusMap("7"));
    }

    @Test
    public void cardCodesGiveCardNamesAndUnknownCodesStay() {
        assertEquals("VISA", new TransactionHistory("", "1", "VI").getCard());
        assertEquals("MASTER", new TransactionHistory("", "1", "MC").getCard());
        assertEquals("EBT CARD", new TransactionHistory("", "1", "E").getCard());
        // A code with no mapping is returned unchanged.
        assertEquals("ZZ", new TransactionHistory("", "1", "ZZ").getCard());
    }
}
