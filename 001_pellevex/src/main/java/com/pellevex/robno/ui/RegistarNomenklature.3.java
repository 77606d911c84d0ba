package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;

/**
 * Entry form for item records and their price list. Which fields appear depends on the option
 * flags and Dodatak checks as they stand when the build methods run. Changing a flag later does
 * not rebuild the panels.
 */
public class RegistarNomenklature extends PrometFrame {

    /**
     * All flags start false, so without setup only the base fields are shown.
     */
    boolean opcija_trigma = false;
    boolean opcija_velicina = false;
    boolean opcija_medikofarm = false;
    boolean opcijaNomenRabat = false;
    boolean opcija_multilevel = false;
    boolean opcija_lala_i_laco = false;
    private JTextField txtZastupnickiProgram;
    private JTextField txtCarinskaSaglasnost;
    private JTextField txtOznakaLekNelek;
    private JTextField txtNarkotik;
    private JTextField txtLiflet;
    private JTextField txtVelicina;
    private JTextField txtVelicinaNatpis;
    private JTextField txtCarinska_tarifa;
    private JTextField txtNeto;
    private JTextField txtPreporucena;
    private JTextField txtElijek;
    private JTextField txtElijekNatpis;
    String ereceptKorisnikIme = null;
    private JTextField txtSifra;
    private JTextField txtSlobodnaSifra;
    private JTextField txtNaziv;
    private JTextField txtBrojZnakova;
    private JTextField txtJm;
    private JTextField txtKlasa;
    private JTextField txtKlasaNatpis;
    private JTextField txtSifpor;
    private JTextField txtSifporNatpis;
    private JTextField txtOpisn;
    private JTextField txtOpisnNatpis;
    private JTextField txtBrend;
    private JTextField txtBrendNatpis;
    private JTextField txtBarkod;
    private JTextField txtProizvod;
    private JTextField txtRf;
    private JTextField txtRf2;
    private JTextField txtBod;
    private JTextField txtValuta;
    private JTextField txtVrijednost;
    private JTextField txtCENAM;
    private JTextField txtCENA;
    private JTextField txtDozvoljenRashod;
    private JTextField txtCarinskaStopa;
    private JTextField txtPodkl;
    private JTextField txtPodklNatpis;
    private JTextField txtSifrapr;
    private JTextField txtSifraprNatpis;
    private JTextField txtDrzava;
    private JTextField txtDrzavaNatpis;
    private JTextField txtUvoznik;
    private JTextField txtUvoznikNatpis;
    private JTextField txtTipArtikla;
    private JTextField txtTipArtiklaNatpis;
    private JTextField txtKompak;
    private JTextField txtKatbroj;
    private JTextField txtRabat;
    private JTextField txtFabbroj;
    private JTextField txtOznaka;
    private JTextField txtZakljucan;
    private JTextField txtTaksa;
    private JTextField txtTaksa2;
    private JTextField txtUkalkMarza;
    private JTextField txtUkalkMarza1;
    private JTextField txtAkciza;
    private JTextField txtPl;
    private JTextField txtOznakciza;
    private JTextField txtTaksativnaJm;
    private JTextField txtTaksativnaKol;
    private JTextField txtTezina;
    private JTextField txtZapremina;
    private JTextField txtBrDana;
    private JTextField txtMerenje;
    private JTextField txtMinzal;
    private JTextField txtMaxzal;
    private JTextField txtLokacija;
    private JTextField txtTarifniBroj;
    private JTextField txtKatalogDN;
    private JTextField txtSifras;
    private JTextField txtSklaNatpis;
    private JTextField txtNabcena;
    private JTextField txtProdcena;
    private JTextField txtPak;
    private JTextField txtPakJm;
    private JTextField txtBarkod1;
    private JButton btnDeleteCenovnik;    // brisanje reda cjenovnika
    private JTextField txtPakovanje;
    private JTextField txtMetroSifra;
    private JTextField txtBrojKomada;
    private JTextField txtKomPaleta;
    private JTextField txtAmbalaza;
    private JTextField txtAmbalazaNaziv;
    private JTextField txtSerija1;
    private JTextField txtSerija2;
    /**
     * All these fields and the button must exist before buildNomenPanel or buildCenovnikPanel
     * runs, since adding a null component to a container throws NullPointerException.
     */
    private JTextField txtTransportnoPakovanje;

    // ---------------- panel s glavnim podacima ------------------ RegistarNomenklature
    private JPanel buildNomenPanel() {

        JPanel panelNomen = createFlowPane();  // panel s nomenklaturom
        JPanel poljaUnos = createGridPane(0, 1); // grid pane za unos artikla i inih parametara

        JPanel row = createFlowPane();  // novi red
        row.add(SwingUtil.createJLabel("Šifra:", 75));
        row.add(txtSifra);
        row.add(txtSlobodnaSifra);
        poljaUnos.add(row);

        row = createFlowPane();   // novi red
        row.add(SwingUtil.createJLabel("Naziv:", 75));
        row.add(txtNaziv);
        row.add(txtBrojZnakova);
        poljaUnos.add(row);

        row = createFlowPane();    // novi red
        row.add(SwingUtil.createJLabel("Jm:", 75));
        row.add(txtJm);
        // Label widths are tuned per option combination so the field columns line up. Here the
        // label narrows from 67 to 50 when Bod or Zabrana also sits on the row. Adding or removing
        // a field on a row means retuning these widths.
        row.add(SwingUtil.createJLabel("Barkod:", !opcija_multilevel && !Dodatak.piramida() ? 67 : 50));
        row.add(txtBarkod);
        if (Dodatak.leon()) {
            row.add(SwingUtil.createJLabel("Barkod 1:", 75));
            row.add(txtBarkod1);
        }
        if (opcija_multilevel) {
            row.add(SwingUtil.createJLabel("Bod:", 40));
            row.add(txtBod);
        }

        // A Swing component has one parent, so when siki or pekaraSunce also applies, txtZakljucan
        // moves to the Zabrana row built below.
        if (Dodatak.piramida()) {
            row.add(SwingUtil.createJLabel("Zabrana", 50));
            row.add(txtZakljucan);
        }

        // Proizvod/Usluga goes either here or on the Porez row, never both. A Swing component has
        // only one parent, so a second add would move it.
        if (!Dodatak.leon()) { // ne dodaj ako je opcija u dodatku LEON
            row.add(SwingUtil.createJLabel("Proizvod/Usluga:", !opcija_multilevel && !Dodatak.piramida() ? 182 : 120));
            row.add(txtProizvod);
        }

        poljaUnos.add(row);

        // -------------------- za sike
        if (Dodatak.siki() || Dodatak.pekaraSunce()) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Zabrana:", 75));
            row.add(txtZakljucan);
            if (Dodatak.siki()) {
                row.add(SwingUtil.createJLabel("Pak:", 39));
                row.add(txtPak);
                row.add(SwingUtil.createJLabel("Pak (jm):", 50));
                row.add(txtPakJm);
                row.add(SwingUtil.createJLabel("Katalog D/N:", 75));
                row.add(txtKatalogDN);
            }
            poljaUnos.add(row);
        }

        if (opcija_lala_i_laco) {
            row = createFlowPane();    // novi red
            row.add(SwingUtil.createJLabel("Ambalaza:", 75));
            row.add(txtAmbalaza);
            row.add(txtAmbalazaNaziv);
            poljaUnos.add(row);
        }  // if (opcija_lala_i_laco)

        // novi red
        row = createFlowPane();    // novi red
        row.add(SwingUtil.createJLabel("Porez:", 75));
        row.add(txtSifpor);
        row.add(txtSifporNatpis);
        if (Dodatak.leon()) { // dodaj ako je u dodatku
            row.add(SwingUtil.createJLabel("Proizvod/Usluga:", 130));
            row.add(txtProizvod);
        }
        if (opcija_trigma) { // samo za trigmu
            row.add(SwingUtil.createJLabel("Pakovanje:", 126));
            row.add(txtPakovanje);
        }
        poljaUnos.add(row);

        row = createFlowPane();   // novi red
        row.add(SwingUtil.createJLabel("Brend:", 75));
        row.add(txtBrend);
        row.add(txtBrendNatpis);
        poljaUnos.add(row);

        row = createFlowPane();   // novi red
        row.add(SwingUtil.createJLabel("Grupa:", 75));
        row.add(txtKlasa);
        row.add(txtKlasaNatpis);
        poljaUnos.add(row);

        row = createFlowPane();   // novi red
        row.add(SwingUtil.createJLabel("Podgrupa:", 75));
        row.add(txtPodkl);
        row.add(txtPodklNatpis);
        poljaUnos.add(row);

        row = createFlowPane();   // novi red
        // Under leon the label reads Boja, but the value still goes into txtOpisn.
        row.add(SwingUtil.createJLabel(Dodatak.leon() ? "Boja:" : "Opis:", 75));
        row.add(txtOpisn);
        row.add(txtOpisnNatpis);
        poljaUnos.add(row);

        // txtVelicina and txtVelicinaNatpis are also added under opcija_velicina. If both apply,
        // the later add moves them to the Vel/Tip row.
        if (Dodatak.leon()) { // dodaj ako je u dodatku
            row = createFlowPane();   // novi red
            row.add(SwingUtil.createJLabel("Veličina:", 75));
            row.add(txtVelicina);
            row.add(txtVelicinaNatpis);
            poljaUnos.add(row);

            row.add(SwingUtil.createJLabel("Tip:", 45));
            row.add(txtTipArtikla);
            row.add(txtTipArtiklaNatpis);
            poljaUnos.add(row);
        } // if (Dodatak.leon())

        // proizvodjac
        row = createFlowPane();   // novi red
        row.add(SwingUtil.createJLabel("Proizvođač:", 75));
        row.add(txtSifrapr);
        row.add(txtSifraprNatpis);
        row.add(SwingUtil.createJLabel("Car. stopa:", 60));
        row.add(txtCarinskaStopa);
        poljaUnos.add(row);

        if (opcija_trigma || Dodatak.msprom()) {  // za trigmu ili za sprom samo
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Zemlja porij:", 75));
            row.add(txtDrzava);
            row.add(txtDrzavaNatpis);
            poljaUnos.add(row);
        }

        // vlasnik uvoznik
        row = createFlowPane();   // novi red
        row.add(SwingUtil.createJLabel("Uvoznik:", 75));
        row.add(txtUvoznik);
        row.add(txtUvoznikNatpis);
        row.add(SwingUtil.createJLabel("Rashod%:", 60));
        row.add(txtDozvoljenRashod);
        poljaUnos.add(row);

        if (Dodatak.piramida()) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Kompak:", 75));
            row.add(txtKompak);
            row.add(SwingUtil.createJLabel("Br. komada:", 88));
            row.add(txtBrojKomada);
            row.add(SwingUtil.createJLabel("Br. Komada na paleti:", 153));
            row.add(txtKomPaleta);
            poljaUnos.add(row);

            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Metro šifra:", 75));
            row.add(txtMetroSifra);
            row.add(SwingUtil.createJLabel("Katalo\u0161ki broj:", 178));
            row.add(txtKatbroj);
        }

        if (opcija_lala_i_laco) {
            // serija
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Serija 1:", 75));
            row.add(txtSerija1);
            poljaUnos.add(row);

            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Serija 2:", 75));
            row.add(txtSerija2);
        } // opcija_lala_i_laco

        // This add places whichever row was built last: the Serija 2 row under opcija_lala_i_laco,
        // otherwise the Metro šifra row under piramida, which is added nowhere else. With neither
        // option it re-adds the Uvoznik row, which is already last, so the order does not change.
        poljaUnos.add(row);

        // The eLijek row needs both ereceptKorisnikIme set and Opcije.apoteka true.
        if (ereceptKorisnikIme != null && Opcije.apoteka) { // dodaj eLijek
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("eLijek:", 75));
            row.add(txtElijek);
            row.add(txtElijekNatpis);
            poljaUnos.add(row);
        } // ereceptKorisnikIme

        if (opcija_velicina) { // dodaj velicinu
            row = createFlowPane();   // novi red
            row.add(SwingUtil.createJLabel("Vel/Tip:", 75));
            row.add(txtVelicina);
            row.add(txtVelicinaNatpis);
            poljaUnos.add(row);
        }

        // Under piramida, Kompak and Kataloški broj sit on the Metro šifra row above instead,
        // since each field can be placed only once.
        if (!Dodatak.piramida()) {
            row = createFlowPane();   // novi red
            row.add(SwingUtil.createJLabel("Kompak:", 75));
            row.add(txtKompak);
        }
        if (Dodatak.msprom()) {
            row.add(SwingUtil.createJLabel("Transp.pak:", 75));
            row.add(txtTransportnoPakovanje);
        }
        // samo za trigmu dodaj
        if (opcija_trigma) {
            row.add(SwingUtil.createJLabel("Tarifni br:", 70));
            row.add(txtTarifniBroj);
        }
        if (!Dodatak.piramida()) {
            //  kataloski broj
            row.add(SwingUtil.createJLabel("Katalo\u0161ki broj:", opcija_trigma ? 95 : (Dodatak.msprom() ? 77 : 180)));
            row.add(txtKatbroj);
            poljaUnos.add(row);
        }

        row = createFlowPane();   // novi red
        row.add(SwingUtil.createJLabel("Oznaka:", 75));
        row.add(txtOznaka);

        if (Dodatak.piramida()) {
            row.add(SwingUtil.createJLabel("PL:", 50));
            row.add(txtPl);
        }

        if (opcijaNomenRabat) {
            row.add(SwingUtil.createJLabel("Rabat:", Dodatak.msprom() ? 42 : 32));
            row.add(txtRabat);
        }

        // fabricki broj
        row.add(SwingUtil.createJLabel("Fabri\u010dki broj:", opcijaNomenRabat ? 129 : (Dodatak.piramida() ? 134 : (Dodatak.msprom() ? 256 : 216))));
        row.add(txtFabbroj);
        poljaUnos.add(row);

        row = createFlowPane();   // novi red
        row.add(SwingUtil.createJLabel("Taksa:", 75));
        row.add(txtTaksa);

        // Opcije.verzija must be non-null here because it is dereferenced directly. The match
        // ignores case, so "s" also shows Taksa2.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(SwingUtil.createJLabel("Taksa2:", 50));
            row.add(txtTaksa2);
        }

        row.add(SwingUtil.createJLabel("Ukmar\u017ea:", opcija_multilevel ? 75 : (Opcije.verzija.equalsIgnoreCase("S") ? 58 : 115)));
        row.add(txtUkalkMarza);
        if ((Dodatak.spektar()))
        {
            row.add(SwingUtil.createJLabel("Isk.mar\u017ea:", opcija_multilevel ? 75 : 64));
            row.add(txtUkalkMarza1);
        }
        row.add(SwingUtil.createJLabel("Akciza:", opcija_multilevel ? 90 : (Opcije.verzija.equalsIgnoreCase("S") ? 55 : 99)));
        row.add(txtAkciza);

        row.add(SwingUtil.createJLabel("Ozn.akc:", opcija_multilevel ? 113 : 62));
        row.add(txtOznakciza);
        poljaUnos.add(row);

        if (opcija_medikofarm) {
            row = createFlowPane();   // novi red
            row.add(SwingUtil.createJLabel("C tar.:", 75));
            row.add(txtCarinska_tarifa);
            row.add(SwingUtil.createJLabel("C sagl:", 44));
            row.add(txtCarinskaSaglasnost);
            row.add(SwingUtil.createJLabel("Lek(L/N):", 65));
            row.add(txtOznakaLekNelek);
            row.add(SwingUtil.createJLabel("Nark(D/N):", 80));
            row.add(txtNarkotik);
            row.add(SwingUtil.createJLabel("Zast. prg (D/N):", 92));
            row.add(txtZastupnickiProgram);
            poljaUnos.add(row);
        }

        if (opcija_trigma) {
            row = createFlowPane();   // novi red
            row.add(SwingUtil.createJLabel("Taks. jm:", 75));
            row.add(txtTaksativnaJm);
            row.add(SwingUtil.createJLabel("Taks. kol:", 79));
            row.add(txtTaksativnaKol);
            poljaUnos.add(row);
        }

        row = createFlowPane();   // novi red
        // Under multilevel the neto field follows, so the first weight is labelled bruto.
        row.add(SwingUtil.createJLabel(opcija_multilevel ? "Te\u017eina bruto:" : "Te\u017eina:", 75));
        row.add(txtTezina);
        if (Dodatak.piramida() || opcija_multilevel || opcija_trigma) {
            row.add(SwingUtil.createJLabel("Te\u017eina neto:", 75));
            row.add(txtNeto);
        }

        row.add(SwingUtil.createJLabel("Zapremina:", opcija_multilevel ? 90 : 80));
        row.add(txtZapremina);

        if (Dodatak.piramida()) {
            row.add(SwingUtil.createJLabel("Br. dana:", 23));
            row.add(txtBrDana);
        }

        if (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(SwingUtil.createJLabel(Nazivi.Cijena(false) + ".NM:", 15));
            row.add(txtCENA);
            row.add(SwingUtil.createJLabel(Nazivi.Cijena(false) + ".M:", 15));
            row.add(txtCENAM);
        }

        // The first matching option picks the width: multilevel 113, medikofarm with version S 57,
        // piramida 47, trigma 84, hermes 80, otherwise 160.
        row.add(SwingUtil.createJLabel(Nazivi.Mjerenje(true), opcija_multilevel ? 113 : (
                opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("S") ? 57 : (Dodatak.piramida() ? 47 : (opcija_trigma ? 84 : (Dodatak.hermes() ? 80 : 160)))
        )));
        row.add(txtMerenje);

        if (Dodatak.hermes()) { // liflet samo za dodatak Hermes
            row.add(SwingUtil.createJLabel("Liflet:", 63));
            row.add(txtLiflet);
        }

        row.add(txtRf);

        poljaUnos.add(row);

        panelNomen.add(poljaUnos);

        return panelNomen;
    } // buildNomenPanel

    // ---------------- panel s cjenovnikom ------------------
    private JPanel buildCenovnikPanel() {

        JPanel panelCjenovnik = createFlowPane();  // panel s cjenovnicma
        JPanel poljaUnos = createGridPane(0, 1); // grid pane za unos artikla i inih parametara

        JPanel row = createFlowPane();    // novi red
        row.add(SwingUtil.createJLabel("Skladi\u0161te:", 83));
        row.add(txtSifras);
        row.add(txtSklaNatpis);
        if (opcija_multilevel) {
            row.add(txtValuta);
            row.add(txtVrijednost);
        }
        poljaUnos.add(row);

        row = createFlowPane();   // novi red
        row.add(SwingUtil.createJLabel("Nab. " + Nazivi.cijena(true), 83));
        row.add(txtNabcena);
        row.add(SwingUtil.createJLabel("Prod. " + Nazivi.cijena(true), 83));
        row.add(txtProdcena);
        poljaUnos.add(row);

        row = createFlowPane();   // novi red
        row.add(SwingUtil.createJLabel("Min. zalihe:", 83));
        row.add(txtMinzal);
        row.add(SwingUtil.createJLabel("Max. zalihe:", 83));
        row.add(txtMaxzal);
        poljaUnos.add(row);

        // multilevel insert
        row = createFlowPane();   // novi red
        if (opcija_multilevel) {
            row.add(SwingUtil.createJLabel("Prep. cijena:", 83));
            row.add(txtPreporucena);
        }

        row.add(SwingUtil.createJLabel("Lokacija:", 83));
        row.add(txtLokacija);
        row.add(txtRf2);
        // The delete button goes either at the end of this row or on its own row below, matching
        // the multilevel check there, because it can be placed only once.
        if (!(opcija_multilevel))
            row.add(btnDeleteCenovnik);

        poljaUnos.add(row);

        if (opcija_multilevel) {
            row = createFlowPane();   // novi red
            row.add(SwingUtil.createJLabel(" ", 150));
            row.add(btnDeleteCenovnik);
            poljaUnos.add(row);
        }

        panelCjenovnik.add(poljaUnos);

        return panelCjenovnik;
    } // buildCenovnikPanel


    // tabela za cjenovnik
    // -----------------------------------------
    protected JTable createTableCen() {
        JTable cenovnik = new JTable();
        int v;
        double faktorVisine = Procedure.fh, visina;  // faktor visine ekrana
        visina = faktorVisine * 100.0;
        // v is only logged. The viewport size below computes its height from Procedure.fh again.
        v = (int) visina;  // skalirana visina VELICINA TABELE CENOVNIKA
        SystemOut.println("VISINA CJENOVNIK double" + visina);
        SystemOut.println("VISINA CJENOVNIK integer" + v);

        // Width scales with fw but never drops below 350 px. Height is fixed at 127 when fh is
        // below 1. Otherwise it is fh times 120 (100 for multilevel) with that value as a floor,
        // e.g. fh 1.5 gives 180, or 150 for multilevel.
        cenovnik.setPreferredScrollableViewportSize(new Dimension(Math.max((int) (350 * Procedure.fw), 350),
                Procedure.fh < 1 ? 127 : Math.max((int) (Procedure.fh * (opcija_multilevel ? 100 : 120)), opcija_multilevel ? 100 : 120)));

        // Auto resize stays on only when kor_ovlascenje is 1 and kor_ovlascenje1 is 8. In every
        // other case columns keep their set widths and the table can grow wider than the view.
        if (!((Procedure.kor_ovlascenje == 1) && (Procedure.kor_ovlascenje1 == 8))) {
            // iskljuci automatsko skaliranje sirine tabele
            cenovnik.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }
        // The header font is 11 scaled by fh, with a floor of 9: fh 0.8 gives 8.8, cut to 8,
        // raised to 9; fh 1.5 gives 16. Below fh 1 the header is plain and the row height stays at
        // the default.
        if (Procedure.fh < 1) {
            cenovnik.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (11 * Procedure.fh), 9))); // sa skaliranim fontom
        } else {
            cenovnik.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (11 * Procedure.fh), 9))); // sa skaliranim fontom

            // Row height scales from 20, e.g. fh 1.25 gives 25.
            cenovnik.setRowHeight((int) (20 * Procedure.fh)); // samo za normalne rezolucije iznad
        }

        cenovnik.setFont(fontPolja);
        cenovnik.addMouseListener(new MouseInputAdapter() {
            @Override
            public void mouseClicked(MouseEvent aEvent) {
                // The listener is attached only to this JTable, so the event source is always a
                // JTable.
                JTable jTable = (JTable) aEvent.getComponent();
                int row = jTable.getSelectedRow();
                int col = jTable.getSelectedColumn();
                String name = "CEN";
                // getSelectedRow and getSelectedColumn return -1 when nothing is selected, and
                // such clicks are ignored. A click count above 1 is passed on as a double click.
                if (row > -1 && col > -1) {
                    onItemSelect(row, col, aEvent.getClickCount() > 1, name);
                }
            }
        });

        cenovnik.setBackground(bojaMreze);
        cenovnik.setForeground(Color.BLUE);
        // The table takes no keyboard focus, so selection here comes from mouse clicks.
        cenovnik.setFocusable(false);
        return cenovnik;
    }
} // class RegistarNomenklature
