/*
 * Drives a touch-screen sales frame in which each button's action command is a prefix plus a
 * semicolon and an integer, and actionPerformed branches on that prefix. Article clicks look up
 * name, tax and price and merge the item into the ordered cursor kursorNaruceno and the sold
 * cursor kursorProdato, while clicks on ordered rows or quantities change both cursors by the same
 * amount. The prebaci and vrati commands only flip a PREBACI flag in kursorNarucenoStariSto, and
 * postavljanjePanelaPremjestanje then redraws the two move panels from that flag. The
 * postavljanjeDugmeta* builders take no parameters and read sifraArtikla, nomenNaziv and kol, so
 * those fields must hold the wanted row's values before a builder is called.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class PrometKasaStoTouch extends ServisFrame {

    /**
     * Store id used both in the free-or-occupied query for the previous button and as the SKLAID
     * condition of the price lookup.
     */
    private int sklaid = 0;
    private int godina = 0;
    private JTabbedPane karticaNaruceno;
    private JTabbedPane karticaProdato;
    private JTextField txtBar;
    private JTextField txtKol;
    /**
     * The article branch fills these fields, and the button builders below read them later.
     */
    int sifraArtikla = 0;
    int sto_dokument = 0;
    String nomenNaziv = "";
    double kol = 0d;
    int nomenid = 0;
    double malcen = 0d;
    private JButton zadnjeKliknuto;
    CursorTableModel kursorNaruceno = new CursorTableModel(); // Naruceno
    /**
     * Rows here are read by RBR, NAZIV and KOL and carry a boolean PREBACI column that decides
     * which move panel shows them.
     */
    CursorTableModel kursorNarucenoStariSto = new CursorTableModel(); // Naruceno za premjestanje
    CursorTableModel kursorProdato = new CursorTableModel(); //Prodato
    private JPanel jPanelNaruceno; //PaneNaruceno
    private JPanel jPanelPremjestanjeStaro; //PaneNarucenoPremjestanje
    private JPanel jPanelPremjestanjeNovo; //PaneNarucenoPremjestanje
    private JPanel jPanelProdato; //Prodato
    private JPanel panelNarucenoRow; //Row Naruceno
    private JPanel panelProdatoRow; //Row Prodato
    /**
     * Index of the last row panel in jPanelProdato, set only by
     * postavljanjeDugmetaKolicinaTrenutna.
     */
    private int prodatoRow = 0;
    private int narucenoRow = 0;
    private int dok = 0;
    private double pdv = 0d;
    private int predracid = 0;
    private int porezid = 0;
    boolean opcKasaFiskal = false;
    private JCheckBox checkStorno;
    private JCheckBox checkTon;
    private String TABELA = "predrac";
    private String TABELAS = "predracs ";
    int kliknutiArtikalSifra = 0;

    private ServisFrame prometKasaStoTouchPremjestanje;
    /**
     * Both the artikal and the naruceno branch use this label without a null check, so it must be
     * assigned before either kind of click arrives.
     */
    private JLabel tempLabel = null;

    @Override
    public void actionPerformed(ActionEvent ae) {
        String akcijaDugmeta = null;

        // The payload after the prefix is parsed with Integer.valueOf, so a non-numeric payload
        // throws NumberFormatException before any state changes.
        akcijaDugmeta = ae.getActionCommand(); // zato sto je nesto kliknuto

        //Storno checkbox
        if (akcijaDugmeta.startsWith("storno")) {
            ((JCheckBox) ae.getSource()).setForeground(((JCheckBox) ae.getSource()).isSelected() ? Color.RED : bojaLabela);
            txtKol.setText(checkStorno.isSelected() ? "-1" : "1");
            return;
        }

        //Boja stola
        if (zadnjeKliknuto != null && zadnjeKliknuto.getActionCommand().startsWith("stolovi")) {
            // For example, the command "stolovi;7" queries DOK = 7.
            boolean slobodno = DataCollector.vratiKursorZa("SELECT ID FROM predrac AS P WHERE P.SKLAID = " + sklaid + " AND P.VRPROM = 'RZ' AND DOK = " + Integer.valueOf(zadnjeKliknuto.getActionCommand().replace("stolovi;", "")), null).isEmpty();
            zadnjeKliknuto.setForeground(slobodno ? new Color(25, 255, 25) : new Color(255, 26, 26));
        }
        // Every source past the storno check is cast to JButton, so only buttons may send other
        // commands. The newly clicked button turns yellow until the next click recolours it.
        if (((JButton) ae.getSource()).getActionCommand().startsWith("stolovi")) 
            ((JButton) ae.getSource()).setForeground(Color.YELLOW);
        // Stored so that the next click can recolour this button with the query above.
        zadnjeKliknuto = (JButton) ae.getSource();
        // ======================================================
        //Artikal
        if (akcijaDugmeta.startsWith("artikal")) {
            if (checkTon.isSelected()) {
                Toolkit.getDefaultToolkit().beep();
            }
            String sifraArtiklaString = null;
            sifraArtiklaString = akcijaDugmeta.replace("artikal;", "");
            sifraArtikla = (Integer.valueOf(sifraArtiklaString));
            kliknutiArtikalSifra = sifraArtikla;
            // The three lookups must run in this order, because porez uses the porezid from nomen
            // and cenovnik uses the nomenid from nomen.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifraArtikla);
            CursorTableModel rs = readTab("nomen");
            nomenid = rs.getIntAtCol("ID"); // uzima se iz dohvacenog recorda
            nomenNaziv = rs.getStringAtCol("NAZIV");
            porezid = rs.getIntAtCol("POREZID");

            dodajUslov("ID", porezid);
            rs = readTab("porez");
            pdv = rs.getDoubleAtCol("PROCENAT");

            dodajUslov("SKLAID", sklaid);
            // The GODINA condition is added only when Opcije.viseGodina is set, so otherwise the
            // price row is chosen by store and article alone.
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("NOMENID", nomenid);
            CursorTableModel cenovnik = readTab("cenovnik");
            // Price precision depends on opcKasaFiskal. For example, 4.5678 becomes 4.57 with the
            // option set and 4.568 without it.
            malcen = NumberUtil.round(cenovnik.getDoubleAtCol("PRODCENA"), opcKasaFiskal ? 2 : 3);
            // kol stays positive here. The sign for storno is passed separately as -1 or 1 to the
            // check and fill calls.
            kol = 1d;

            // Each fill call runs only when its check call returns false, and each cursor has its
            // own pair.
            if (!provjeriKursorNaruceno(checkStorno.isSelected() ? -1 : 1)) {
                puniKursorNaruceno(checkStorno.isSelected() ? -1 : 1);
            }

            if (!provjeriKursor(checkStorno.isSelected() ? -1 : 1)) {
                puniKursor(checkStorno.isSelected() ? -1 : 1);
            }

            citajKursor(false);

            TABELA = "predrac";
            TABELAS = "predracs";

            jPanelNaruceno.repaint();
            jPanelProdato.repaint();
            karticaNaruceno.repaint();
            karticaProdato.repaint();
            skloniArtikal();

            SwingUtil.setFocusTo(txtBar, true);
            tempLabel.setForeground(new Color(238, 32, 42));
            // The icon shows the occupied image whenever kursorProdato has rows, even though the
            // text colour is always set to red in this branch.
            tempLabel.setIcon(ImageCache.getIconScaled(kursorProdato.getRowCount() == 0 ? "osnova/sto_okrugli_slobodan.png" : "osnova/sto_okrugli_zauzet.png", 85, 85, true));

        }
        //============================================================

        //Artikal klik NARUCENO
        if (akcijaDugmeta.startsWith("naruceno")) {
            if (checkTon.isSelected()) {
                Toolkit.getDefaultToolkit().beep();
            }
            String sifraArtiklaString = null;
            // Both prefixes are stripped, so the same parsing would also accept a "prodato;"
            // payload.
            sifraArtiklaString = akcijaDugmeta.replace("prodato;", "").replace("naruceno;", "");
            int sifraArtiklaKlik = (Integer.valueOf(sifraArtiklaString));
            // With storno selected the amount is -1, so subtracting it adds one unit back.
            double kolicinaZaOduzimanje = checkStorno.isSelected() ? -1 : 1;
            // Every row with the clicked sifra is changed, not only the first one.
            for (int i = 0; i < kursorNaruceno.getRowCount(); i++) {
                int sifraArtikalProdato = kursorNaruceno.getIntAtCol(i, "SIFRA");
                double kolicinaArtikalProdato = kursorNaruceno.getDoubleAtCol(i, "KOL");
                if (sifraArtiklaKlik == sifraArtikalProdato) {
                    // The amount is clamped to what was ordered. With KOL 0.4 a click takes 0.4,
                    // not 1. The clamped amount is also subtracted from the sold row below, so
                    // both cursors drop by the same quantity. A storno click on an amount that is
                    // not negative adds one back unclamped.
                    if ((kolicinaZaOduzimanje > 0 || kolicinaArtikalProdato < 0) && Math.abs(kolicinaZaOduzimanje) > Math.abs(kolicinaArtikalProdato)) {
                        kolicinaZaOduzimanje = kolicinaArtikalProdato;
                    }
                    kursorNaruceno.setValueAt(NumberUtil.round(kolicinaArtikalProdato - kolicinaZaOduzimanje, 3), i, "KOL");
                    kursorNaruceno.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");

                }
            }

            // The same amount, possibly clamped above, is applied to the sold rows, so the two
            // cursors stay in step.
            for (int i = 0; i < kursorProdato.getRowCount(); i++) {
                int sifraArtikalProdato = kursorProdato.getIntAtCol(i, "SIFRA");
                double kolicinaArtikalProdato = kursorProdato.getDoubleAtCol(i, "KOL");
                if (sifraArtiklaKlik == sifraArtikalProdato) {
                    kursorProdato.setValueAt(NumberUtil.round(kolicinaArtikalProdato - kolicinaZaOduzimanje, 3), i, "KOL");
                    kursorProdato.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");

                    //Nema vise komada, red se brise iz prodato
                    if (kursorProdato.getDoubleAtCol(i, "KOL") == 0d) {
                        kursorProdato.removeRow(i);

                        //potrebno je da se brise iz baze podataka njegov zapis
                        ArrayList<Object> params_n = new ArrayList<>();
                        params_n.add(predracid);
                        params_n.add(Procedure.sifra_preduzeca);
                        params_n.add(sifraArtikalProdato);
                        // Looks up the RBR of this predrac's line whose nomen matches the company
                        // code and clicked sifra. Only the first returned RBR is used for the
                        // delete.
                        String sql_nomen = "SELECT RBR FROM predracs WHERE PREDRACID = ? AND NOMENID IN (SELECT ID FROM nomen WHERE SIFRAP = ? AND SIFRA = ?)";
                        CursorTableModel rs_pretraga_nomena = DataCollector.vratiKursorZa(sql_nomen, params_n);
                        if (!rs_pretraga_nomena.isEmpty()) {
                            dodajUslov("PREDRACID", predracid);
                            dodajUslov("RBR", rs_pretraga_nomena.getIntAtCol("RBR"));
                            deleteTab("predracs");
                        }
                    }
                }
            }

            citajKursor(true);

            // While sold rows remain, dok is reset to sto_dokument.
            if (kursorProdato.getRowCount() != 0) {
                TABELA = "predrac";
                TABELAS = "predracs";
                dok = sto_dokument;
            }

            // The storno checkbox is re-enabled only once nothing sold remains.
            if (kursorProdato.getRowCount() == 0) {
                checkStorno.setEnabled(true);
            }

            jPanelNaruceno.repaint();
            karticaNaruceno.repaint();
            jPanelProdato.repaint();
            karticaProdato.repaint();
            skloniArtikal();

            SwingUtil.setFocusTo(txtBar, true);
            // Green with a free icon when kursorProdato is empty, red with an occupied icon
            // otherwise.
            tempLabel.setForeground(kursorProdato.getRowCount() == 0 ? new Color(38, 202, 87) : new Color(238, 32, 42));
            tempLabel.setIcon(ImageCache.getIconScaled(kursorProdato.getRowCount() == 0 ? "osnova/sto_okrugli_slobodan.png" : "osnova/sto_okrugli_zauzet.png", 85, 85, true));
            tempLabel.repaint();

        }

        //============================================================

        //Kolicina clik NARUCENO
        if (akcijaDugmeta.startsWith("kolicina")) {
            String sifraArtiklaString = null;
            sifraArtiklaString = akcijaDugmeta.replace("kolicina;", "");
            int sifraArtiklaKlik = (Integer.valueOf(sifraArtiklaString));

            IzborKolicineDialog id = new IzborKolicineDialog(null, null, checkStorno.isSelected());
            // Cancelling the dialog returns before any beep or cursor change.
            if (!id.execute()) {
                return;
            }
            kol = id.izabraniIznos();

            if (checkTon.isSelected()) {
                Toolkit.getDefaultToolkit().beep();
            }

            // If several ordered rows match, the old quantity used below is the last match's KOL.
            double kolicinaArtikalnaruceno = 0d;
            for (int i = 0; i < kursorNaruceno.getRowCount(); i++) {
                int sifraArtikalProdato = kursorNaruceno.getIntAtCol(i, "SIFRA");
                if (sifraArtiklaKlik == sifraArtikalProdato) {
                    kolicinaArtikalnaruceno = kursorNaruceno.getDoubleAtCol(i, "KOL");
                    kursorNaruceno.setValueAt(kol, i, "KOL");
                    kursorNaruceno.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                }
            }

            for (int i = 0; i < kursorProdato.getRowCount(); i++) {
                int sifraArtikalProdato = kursorProdato.getIntAtCol(i, "SIFRA");
                double kolicinaArtikalProdato = kursorProdato.getDoubleAtCol(i, "KOL");
                if (sifraArtiklaKlik == sifraArtikalProdato) {
                    // Rounded to 3 decimals like the other quantity updates, so differences such
                    // as 0.1 + 0.2 do not leave long fractions.
                    kursorProdato.setValueAt(NumberUtil.round(kolicinaArtikalProdato - kolicinaArtikalnaruceno + kol, 3), i, "KOL");
                    kursorProdato.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                }
            }

            citajKursor(false);

            skloniArtikal();

            SwingUtil.setFocusTo(txtBar, true);
        }

        //Premjestanje stavki na drugi sto
        if (akcijaDugmeta.startsWith("prebaci") || akcijaDugmeta.startsWith("vrati")) {
            if (checkTon.isSelected()) {
                Toolkit.getDefaultToolkit().beep();
            }

            int rbrPrebaci = Integer.valueOf(akcijaDugmeta.replace("prebaci;", "").replace("vrati;", ""));
            for (int i = kursorNarucenoStariSto.getRowCount() - 1; i >= 0; i--) {
                if (rbrPrebaci == 0 || kursorNarucenoStariSto.getIntAtCol(i, "RBR") == rbrPrebaci) {
                    kursorNarucenoStariSto.setValueAt(akcijaDugmeta.startsWith("prebaci"), i, "PREBACI");
                }
            }

            // Only the move panels are rebuilt. The ordered and sold cursors are not touched by
            // this branch.
            postavljanjePanelaPremjestanje();
            return;
        }
        //============================================================

    }

    /**
     * Clears and rebuilds both move panels from kursorNarucenoStariSto. Unflagged rows go to
     * jPanelPremjestanjeStaro with a ">" button after the item, and flagged rows go to
     * jPanelPremjestanjeNovo with a "<" button before it.
     */
    public void postavljanjePanelaPremjestanje() {
        jPanelPremjestanjeStaro.removeAll();
        jPanelPremjestanjeNovo.removeAll();
        boolean imaZaPremjestanje = false;
        for (int i = 0; i < kursorNarucenoStariSto.getRowCount(); i++) {

            ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeArtikal.png", 405, 38, true);
            // The label reads "RBR - NAZIV - KOL", for example "3 - name - 2.0", because KOL is
            // appended as a double.
            JButton btnArtikal = SwingUtil.createButton("stariSto_art_" + kursorNarucenoStariSto.getIntAtCol(i, "RBR"), kursorNarucenoStariSto.getIntAtCol(i, "RBR") + " - " + kursorNarucenoStariSto.getStringAtCol(i, "NAZIV") + " - " + kursorNarucenoStariSto.getDoubleAtCol(i, "KOL"),
                    buttonIcon, this, "stariSto_naruceno;" + kursorNarucenoStariSto.getIntAtCol(i, "RBR"), new Color(0, 0, 0), new Color(184, 227, 255), 9, 0, true);

            JPanel panelNarucenoRowPrebacivanje = createFlowPane();
            panelNarucenoRowPrebacivanje.setName("RedPrebacivanje");
            // The leading empty flow pane acts as a spacer in each row.
            panelNarucenoRowPrebacivanje.add(createFlowPane());

            if (!kursorNarucenoStariSto.getBooleanAtCol(i, "PREBACI")) {
                panelNarucenoRowPrebacivanje.add(btnArtikal);
                panelNarucenoRowPrebacivanje.add(createFlowPane());
                jPanelPremjestanjeStaro.add(panelNarucenoRowPrebacivanje);

                // The grid keeps at least 14 rows and otherwise one more than the component count.
                // For example, 5 rows give 14 grid rows and 20 rows give 21.
                jPanelPremjestanjeStaro.setLayout(new GridLayout((jPanelPremjestanjeStaro.getComponentCount() < 14 ? 14 : jPanelPremjestanjeStaro.getComponentCount() + 1), 1));
                //----------------------------------------------------------------------------------------------------
                //PrebaciDugme
                buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicina.png", 60, 38, true);
                JButton btn
                        = SwingUtil.createButton("prebaci_" + kursorNarucenoStariSto.getIntAtCol(i, "RBR"), ">", buttonIcon, this,
                                "prebaci;" + kursorNarucenoStariSto.getIntAtCol(i, "RBR"), new Color(0, 0, 0), new Color(184, 227, 255), 9, 0, true);
                panelNarucenoRowPrebacivanje.add(btn);
                jPanelPremjestanjeStaro.add(panelNarucenoRowPrebacivanje);
                //----------------------------------------------------------------------------------------------------

            } else {
                // Any flagged row marks the move as pending.
                imaZaPremjestanje = true;
                jPanelPremjestanjeNovo.add(panelNarucenoRowPrebacivanje);

                jPanelPremjestanjeNovo.setLayout(new GridLayout((jPanelPremjestanjeNovo.getComponentCount() < 14 ? 14 : jPanelPremjestanjeNovo.getComponentCount() + 1), 1));
                //----------------------------------------------------------------------------------------------------
                //VratiDugme
                buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicina.png", 60, 38, true);
                JButton btn
                        = SwingUtil.createButton("vrati" + kursorNarucenoStariSto.getIntAtCol(i, "RBR"), "<", buttonIcon, this,
                                "vrati;" + kursorNarucenoStariSto.getIntAtCol(i, "RBR"), new Color(0, 0, 0), new Color(184, 227, 255), 9, 0, true);
                panelNarucenoRowPrebacivanje.add(btn);
                panelNarucenoRowPrebacivanje.add(btnArtikal);
                panelNarucenoRowPrebacivanje.add(createFlowPane());
                jPanelPremjestanjeNovo.add(panelNarucenoRowPrebacivanje);
                //----------------------------------------------------------------------------------------------------
            }
        }
        jPanelPremjestanjeStaro.repaint();
        jPanelPremjestanjeNovo.repaint();
        repaint();
        // The move frame may close only when no row is flagged for moving.
        prometKasaStoTouchPremjestanje.setCanClose(!imaZaPremjestanje);
    }

    /**
     * Builds one sold row from the current sifraArtikla and nomenNaziv and makes it the current
     * panelProdatoRow, so a quantity builder called next adds its button to this row.
     */
    public void postavljanjeDugmetaArtikal() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeArtikal.png", 190, 38, true);
        JButton btn
                = SwingUtil.createButton("art_" + sifraArtikla, nomenNaziv, buttonIcon, this,
                        "prodato;" + sifraArtikla, new Color(0, 0, 0), new Color(184, 227, 255), 9, 0, true);
        // panelProdatoRow is replaced here, so quantity buttons added afterwards go to this newest
        // row.
        panelProdatoRow = createFlowPane();
        panelProdatoRow.setName("RedProdato");
        panelProdatoRow.add(btn);
        panelProdatoRow.add(createFlowPane());
        jPanelProdato.add(panelProdatoRow);
        jPanelProdato.setLayout(new GridLayout((jPanelProdato.getComponentCount() < 14 ? 14 : jPanelProdato.getComponentCount() + 1), 1));
    }

    /**
     * Builds an ordered row whose button sends "naruceno;<sifra>", which the naruceno branch of
     * actionPerformed handles.
     */
    public void postavljanjeDugmetaArtikalNaruceno() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeArtikal.png", 190, 38, true);
        JButton btn
                = SwingUtil.createButton("art_" + sifraArtikla, nomenNaziv, buttonIcon, this,
                        "naruceno;" + sifraArtikla, new Color(0, 0, 0), new Color(184, 227, 255), 9, 0, true);
        panelNarucenoRow = createFlowPane();
        panelNarucenoRow.setName("RedNaruceno");
        panelNarucenoRow.add(btn);
        panelNarucenoRow.add(createFlowPane());
        jPanelNaruceno.add(panelNarucenoRow);
        jPanelNaruceno.setLayout(new GridLayout((jPanelNaruceno.getComponentCount() < 14 ? 14 : jPanelNaruceno.getComponentCount() + 1), 1));
    }

    /**
     * Adds a quantity button labelled with kol to the current sold row, so an article row must
     * have been built first.
     */
    public void postavljanjeDugmetaKolicina() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicina.png", 60, 38, true);
        JButton btn
                = SwingUtil.createButton("kol_" + sifraArtikla, kol + "", buttonIcon, this,
                        "uk_kolicina;" + sifraArtikla, new Color(0, 0, 0), new Color(184, 227, 255), 9, 0, true);
        panelProdatoRow.add(btn);
        jPanelProdato.add(panelProdatoRow);
    }

    /**
     * The button sends "kolicina;<sifra>", which opens the quantity dialog in actionPerformed.
     */
    public void postavljanjeDugmetaKolicinaNaruceno() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicina.png", 60, 38, true);
        JButton btn
                = SwingUtil.createButton("kol_" + sifraArtikla, kol + "", buttonIcon, this,
                        "kolicina;" + sifraArtikla, new Color(0, 0, 0), new Color(184, 227, 255), 9, 0, true);
        panelNarucenoRow.add(btn);
        jPanelNaruceno.add(panelNarucenoRow);
    }

    /**
     * Same as the sold quantity builder but with a different icon, and it also records the row's
     * position in prodatoRow.
     */
    public void postavljanjeDugmetaKolicinaTrenutna() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicinaTrenutna.png", 60, 38, true);
        JButton btn
                = SwingUtil.createButton("kol_" + sifraArtikla, kol + "", buttonIcon, this,
                        "uk_kolicina;" + sifraArtikla, new Color(0, 0, 0), new Color(184, 227, 255), 9, 0, true);
        panelProdatoRow.add(btn);
        jPanelProdato.add(panelProdatoRow);
        // Adding an existing child again moves it to the end of the container in Swing, so count
        // minus one is the index of this row.
        prodatoRow = jPanelProdato.getComponentCount() - 1;
    }

    /**
     * Ordered-side counterpart that records the row position in narucenoRow.
     */
    public void postavljanjeDugmetaKolicinaTrenutnaNaruceno() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicinaTrenutna.png", 60, 38, true);
        JButton btn
                = SwingUtil.createButton("kol_" + sifraArtikla, kol + "", buttonIcon, this,
                        "kolicina;" + sifraArtikla, new Color(0, 0, 0), new Color(184, 227, 255), 9, 0, true);
        panelNarucenoRow.add(btn);
        jPanelNaruceno.add(panelNarucenoRow);
        narucenoRow = jPanelNaruceno.getComponentCount() - 1;
    }
}
