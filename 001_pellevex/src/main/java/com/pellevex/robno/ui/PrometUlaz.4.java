package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.opcije.Velicine;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import java.awt.Container;
import java.awt.event.ActionListener;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Entry document frame. layoutComponentsUnos places header rows and then item rows into one panel.
 * Every field it adds must already exist when it runs.
 */
public class PrometUlaz extends PrometFrame implements ActionListener {
   private JTextField txtSifrak;
   private JTextField txtSifrakNatpis;
   private JTextField txtVrprom;
   private JTextField txtVrpromNatpis;
   private JTextField txtJci;
   private JTextField txtKomtPdv;
   private JLabel lblTrosak;
   private JLabel lblTrosakIznos;
   private JLabel lblTrosak1;
   private JLabel lblTrosakIznos1;
   private JLabel lblRabat1;
   private JLabel lblRabat2;
   private JLabel lblIznosRabat1;
   private JLabel lblIznosRabat2;
   private JLabel lblCijenaDrugogSkladista;

   private JCheckBox checkProizvod;
   private JTextField txtSifras;
   private JTextField txtZemlja;
   private JTextField txtPdv_dod;
   private JTextField txtPdv_dodNatpis;
   private JTextField txtVozilo;
   private JTextField txtVoziloNatpis;
   private JTextField txtSifrasNatpis;
   private JTextField txtSifrasVrsta;
   private JTextField txtPrs;
   private JTextField txtPrsNatpis;
   private JTextField txtPrsVrsta;
   private JTextField txtTrosak;
   private JTextField txtValutaNaziv;
   private JTextField txtOdnos;
   private JTextField txtDok;
   private JTextField txtDpo;
   private JTextField txtDpor;
   private JTextField txtValuta;
   private JTextField txtBrojDana;
   private JTextField txtRacun;
   private JTextField txtPutnik;
   private JTextField txtPutnikNatpis;
   private JTextField txtKompenzacija;
   private JTextField txtUskladjenost;
   private JTextField txtOrgNaziv;
   private JTextField txtKuf;

   private JTextField txtPoslovna;
   private JTextField txtPoslovnaNatpis;
   private JTextField txtRbr;
   private JTextField txtBar;
   private JTextField txtSifran;
   private JTextField txtSifranNatpis;
   private JTextField txtSifranJedMj;
   private JTextField txtSifranUkMarza;
   private JTextField txtSifranAkcija;
   private JTextField txtSifranKompak;
   private JTextField txtZalihe;
   private JTextField txtZalihePrs;
   private JTextField txtKol;
   private JTextField txtKatalog;
   private JTextField txtFaktcen;
   private JTextField txtIznFakt;
   private JTextField txtRabat;
   private JTextField txtIznRabat;
   private JTextField txtRazcen;
   private JTextField txtIznRazd;
   private JTextField txtMalcen;
   private JTextField txtIznmald;
   private JTextField txtOzn2;

   private JTextField txtTrosmal;
   private JTextField txtIznred;
   private JTextField txtTrosmal1;
   private JTextField txtIznred1;
   private JTextField txtOpis;
   private JTextField txtFaktcenr;
   private JTextField txtIznfaktr;
   private JTextField txtBrojNaloga;
   private JTextField txtPrsCijena;

   private JTextField txtDvaRabata;
   private JTextField txtRabat1;
   private JTextField txtIznosRabat1;
   private JTextField txtRabat2;
   private JTextField txtIznosRabat2;

   private JTextField txtNabcenHist;
   private JTextField txtFRCenHist;
   private JTextField txtNabIznHist;
   private JTextField txtFRIznHist;

   private JTextField txtTipUlaza;
   private JTextField txtTipUlazaNatpis;

   private JTextField txtNabcen;
   private JTextField txtIznd;
   private JTextField txtPorezProcenat;
   private JTextField txtPorezIznos;
   private JTextField txtCijenaDrugogSkladista;
   private JTextField txtSerijskiBroj;
   private JTextField txtRokTrajanja;
   private JTextField txtSvojstvoKupca;

   private JLabel lblPrs;
   private JLabel lblSvojstvo;
   private JLabel lblSvojstvoPrazno;

   /**
    * These option flags start false, and the layout only reads them. Any change must happen before
    * layoutComponentsUnos runs, or the rows are built without the optional fields.
    */
   boolean opcija_putnik = false;
   private boolean nafta = false;
   private boolean opcija_velicina = false;
   /**
    * The item rows check this field, while the header rows check
    * Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA). The two can differ.
    */
   boolean opcijaBolnica = false;

   private JTextField txtBrojUgovora;
   private JTextField txtPreostaloOdUgovora;
   private JTextField txtPreuzeto;
   private JTextField txtUkupnoOdUgovora;

   private boolean opcijaDvaRabata = false;

   private JTextField txtMaloprodajnaCijena;

   private Velicine velicine;

   /**
    * Rows are added top to bottom in the order they appear on screen.
    */
   protected void layoutComponentsUnos(Container aContainer) {
      JPanel content = createGridPane(0, 1, true);
      JPanel row = createFlowPane();
      row.add(SwingUtil.createJLabel("Skladište:", 73));
      row.add(txtSifras);
      row.add(txtSifrasNatpis);
      row.add(txtSifrasVrsta);
      row.add(SwingUtil.createJLabel("Vr.prom:", 64));
      row.add(txtVrprom);
      row.add(txtVrpromNatpis);
      // The label is kept in lblPrs so it can be hidden right after the row is built. txtPrs and
      // its caption fields stay visible.
      row.add(lblPrs = SwingUtil.createJLabel("Pr.skl:", 45));
      row.add(txtPrs);
      row.add(txtPrsNatpis);
      row.add(txtPrsVrsta);
      content.add(row);
      lblPrs.setVisible(false);
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Dokument:", 73));
      row.add(txtDok);
      row.add(SwingUtil.createJLabel("Datum K:", 62));
      row.add(txtDpo);
      row.add(SwingUtil.createJLabel("Datum R.:", 64));
      row.add(txtDpor);
      row.add(SwingUtil.createJLabel("Valuta:", 45));
      row.add(txtBrojDana);
      row.add(txtValuta);
      // Width 82 is used for version "S" with the putnik option, otherwise 76. The "Nab." label on
      // the next row uses the same rule, so the two price columns line up.
      row.add(SwingUtil.createJLabel("F-R " + Nazivi.cijena(false),
         Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik ? 82 : 76));
      // One falcon() check chooses the history fields for both the price and the amount, so the
      // pair always comes from the same set.
      if (Dodatak.falcon()) {
         row.add(txtFRCenHist);
      }
      else {
         row.add(txtFaktcenr);
      }
      row.add(SwingUtil.createJLabel("Iznos:", 50));
      if (Dodatak.falcon()) {
         row.add(txtFRIznHist);
      }
      else {
         row.add(txtIznfaktr);
      }
      content.add(row);

      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Račun:", 73));
      row.add(txtRacun);
      // txtPdv_dod sits on this row only for version B with putnik. Line 230 covers the other
      // cases. A Swing component has a single parent, so the two guards must stay mutually
      // exclusive.
      if (opcija_putnik && Opcije.verzija.equalsIgnoreCase("B")) {
         // Under this guard the version is B, so the label reads "P DOD:" with width 64 when nafta
         // is set and 42 otherwise.
         row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S") ? "POPDV:" : "P DOD:",
            Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik ? 64
               : Opcije.verzija.equalsIgnoreCase("S") ? 99 : nafta ? 64 : 42));
         row.add(txtPdv_dod);
      }
      // Width 25 leaves room for the Troš% field. Width 31 is used when P DOD shares the row, and
      // 100 otherwise.
      row.add(SwingUtil.createJLabel("JCI:",
         Dodatak.trend() ? 25 : opcija_putnik && Opcije.verzija.equalsIgnoreCase("B") ? 31 : 100));
      row.add(txtJci);
      if (Dodatak.trend()) {
         row.add(SwingUtil.createJLabel("Troš%:", 44));
         row.add(txtTrosak);
      }
      row.add(SwingUtil.createJLabel("Val./kurs:", 64));
      row.add(txtValutaNaziv);
      row.add(txtOdnos);
      row.add(SwingUtil.createJLabel("Opis:", 45));
      row.add(txtOpis);
      row.add(SwingUtil.createJLabel("Nab. " + Nazivi.cijena(false),
         Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik ? 82 : 76));
      if (Dodatak.falcon()) {
         row.add(txtNabcenHist);
      }
      else {
         row.add(txtNabcen);
      }
      row.add(SwingUtil.createJLabel("Iznos:", 50));
      if (Dodatak.falcon()) {
         row.add(txtNabIznHist);
      }
      else {
         row.add(txtIznd); 
      }
      content.add(row);

      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Komitent:", 73));
      row.add(txtSifrak);
      row.add(txtSifrakNatpis);
      row.add(txtKomtPdv);
      // The 50 fallback width at line 237 applies exactly when these business unit fields take up
      // space on the row.
      if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) || Dodatak.spektar()) {
         row.add(SwingUtil.createJLabel("Posl. jed.:", 65));
         row.add(txtPoslovna);
         row.add(txtPoslovnaNatpis);
      }
      if (
            (Opcije.verzija.equalsIgnoreCase("B") && !opcija_putnik) ||
               Opcije.verzija.equalsIgnoreCase("S")) {
         // Width examples: 64 for S with putnik. Without bolnica and spektar it is 99 for S, 64
         // with nafta, and 119 otherwise. In the remaining cases it is 50.
         row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S") ? "POPDV:" : "P DOD:",
            Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik ? 64
               : !Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) && !Dodatak.spektar()
                  ? Opcije.verzija.equalsIgnoreCase("S") ? 99 : nafta ? 64 : 119
                  : 50));
         row.add(txtPdv_dod);
      }
      if (Dodatak.siki()) {
         row.add(SwingUtil.createJLabel("Katalog:", 50));
         row.add(txtKatalog);
      }
      // txtTipUlaza appears on this row for S without piramida, and on the separate S row for
      // piramida. It is never added twice.
      if (Opcije.verzija.equalsIgnoreCase("S") && !Dodatak.piramida()) {
         row.add(SwingUtil.createJLabel("Tip:", 43));
         row.add(txtTipUlaza);
         row.add(txtTipUlazaNatpis);
      }
      if (Dodatak.milojevic()) {
         // The field and its label start hidden and unfocusable. A 158-wide blank label holds
         // their place on the row.
         lblSvojstvo = SwingUtil.createJLabel("Svojstvo (P/D/K):", 132);
         lblSvojstvoPrazno = SwingUtil.createJLabel(" ", 158);
         txtSvojstvoKupca.setFocusable(false);
         txtSvojstvoKupca.setVisible(false);
         lblSvojstvo.setVisible(false);
         lblSvojstvoPrazno.setVisible(true);
         row.add(lblSvojstvoPrazno);
         row.add(lblSvojstvo);
         row.add(txtSvojstvoKupca);
      }
      if (Dodatak.vodovod_bijeljina()) {
         row.add(SwingUtil.createJLabel("KUF:", 46));
         row.add(txtKuf);
      }
      if (Opcija.ukljuceno(Opcija.ICM)) {
         row.add(SwingUtil.createJLabel("Kompenzacija:", 131));
         row.add(txtKompenzacija);
      }
      if (Dodatak.dragstes()) {
         row.add(SwingUtil.createJLabel(" ", 46));
         row.add(txtOrgNaziv);
      }
      if (nafta) {
         row.add(SwingUtil.createJLabel("Zemlja:", 46));
         row.add(txtZemlja);
         row.add(SwingUtil.createJLabel("Uskl.kvalit.:", 68));
         row.add(txtUskladjenost);
      }
      if (opcija_putnik) {
         row.add(
            SwingUtil.createJLabel("Putnik:", Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik ? 55 : 61));
         row.add(txtPutnik);
         row.add(txtPutnikNatpis);
      }
      else {
         // spacer labels that keep the row aligned when no optional fields are shown
         if (
               !Dodatak.dragstes() && !nafta && !Dodatak.milojevic() &&
                  !Opcija.ukljuceno(Opcija.ICM) && !Dodatak.vodovod_bijeljina()
                  && !Dodatak.bp_petric() && !Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)
                  && !Opcije.verzija.equalsIgnoreCase("S") && !Dodatak.spektar()) {
            // In this branch vodovod_bijeljina() is false, so the third spacer is always 10 and
            // the last spacer depends only on siki().
            row.add(SwingUtil.createJLabel(" ", 20));
            row.add(SwingUtil.createJLabel(" ", Dodatak.siki() ? 72 : 30));
            row.add(SwingUtil.createJLabel(" ", Dodatak.vodovod_bijeljina() ? 12 : 10));
            if (!Dodatak.vodovod_bijeljina() && !Dodatak.siki()) {
               row.add(SwingUtil.createJLabel(" ", 95));
            }
         }
      }
      if (Dodatak.bp_petric()) {
         row.add(SwingUtil.createJLabel("Vozac:", 44));
         row.add(txtVozilo);
         row.add(txtVoziloNatpis);
      }
      // Width examples: 50 for S with putnik, 70 for S, and 56 with bolnica or spektar. Otherwise
      // it is 10 with siki and 75 without.
      row.add(SwingUtil.createJLabel("Porez(%):",
         Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik ? 50
            : Opcije.verzija.equalsIgnoreCase("S") ? 70
               : !Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) && !Dodatak.spektar() ? Dodatak.siki() ? 10 : 75 : 56));
      row.add(txtPorezProcenat);
      row.add(SwingUtil.createJLabel("Iznos:", Opcije.verzija.equalsIgnoreCase("S") ? 50 : Dodatak.siki() ? 40 : 51));
      row.add(txtPorezIznos);
      content.add(row);

      // Without siki, the four rabat fields go on this hidden row. With siki, they go into the
      // item row at lines 404 and 438. Each field therefore gets exactly one parent.
      if (!Dodatak.siki()) {
         row = createFlowPane();
         lblRabat1 = SwingUtil.createJLabel("Rabat1 (%):", 200);
         lblIznosRabat1 = SwingUtil.createJLabel("Iznos rabat1:", 80);
         lblRabat2 = SwingUtil.createJLabel("Rabat2 (%):", 80);
         lblIznosRabat2 = SwingUtil.createJLabel("Iznos rabat2:", 80);
         row.add(SwingUtil.createJLabel(" ", 10));
         row.add(lblRabat1);
         row.add(txtRabat1);
         row.add(lblIznosRabat1);
         row.add(txtIznosRabat1);
         row.add(lblRabat2);
         row.add(txtRabat2);
         row.add(lblIznosRabat2);
         row.add(txtIznosRabat2);
         content.add(row);
         lblRabat1.setVisible(false);
         lblRabat2.setVisible(false);
         lblIznosRabat1.setVisible(false);
         lblIznosRabat2.setVisible(false);
         txtRabat1.setVisible(false);
         txtRabat2.setVisible(false);
         txtIznosRabat1.setVisible(false);
         txtIznosRabat2.setVisible(false);
      }

      // This cost row is always built and fully hidden. Its components exist in the layout whether
      // or not they are shown.
      row = createFlowPane();
      lblTrosak = SwingUtil.createJLabel("Trošak od PDV obveznika(%):", 240);
      lblTrosakIznos = SwingUtil.createJLabel("Iznos:", 58);
      lblTrosak1 = SwingUtil.createJLabel("Trošak1(%):", 73);
      lblTrosakIznos1 = SwingUtil.createJLabel("Iznos:", 70);
      lblCijenaDrugogSkladista = SwingUtil.createJLabel("Prodajna cijena skladišta 5: ", 788);
      row.add(SwingUtil.createJLabel(" ", 10));
      row.add(lblTrosak);
      row.add(txtTrosmal);
      row.add(lblTrosakIznos);
      row.add(txtIznred);
      row.add(lblTrosak1);
      row.add(txtTrosmal1);
      row.add(lblTrosakIznos1);
      row.add(txtIznred1);
      content.add(row);
      lblTrosak.setVisible(false);
      lblTrosakIznos.setVisible(false);
      lblTrosak1.setVisible(false);
      lblTrosakIznos1.setVisible(false);
      txtTrosmal.setVisible(false);
      txtIznred.setVisible(false);
      txtTrosmal1.setVisible(false);
      txtIznred1.setVisible(false);
      if (Dodatak.dragstes_za_csp()) {
         row = createFlowPane();
         row.add(checkProizvod);
         content.add(row);
      }

      if (Dodatak.medaljon()) {
         row.add(lblCijenaDrugogSkladista);
         row.add(txtCijenaDrugogSkladista);
         content.add(row);
      }

      // For version S this row always carries txtPdv_dodNatpis. For piramida it also carries
      // txtTipUlaza, which was left off the Komitent row.
      if (Opcije.verzija.equalsIgnoreCase("S")) {
         row = createFlowPane();
         if (Dodatak.piramida()) {
            row.add(SwingUtil.createJLabel("Tip:", 43));
            row.add(txtTipUlaza);
            row.add(txtTipUlazaNatpis);
         }
         row.add(txtPdv_dodNatpis);
         content.add(row);
      }
      // Caption row for the item fields. Every condition and the order here must match the field
      // row at lines 420 to 452, or captions drift off their columns.
      row = createFlowPane();

      row.add(SwingUtil.createJLabel("RBR ", txtRbr));
      row.add(SwingUtil.createJLabel("Artikal", txtBar, 2));

      // The serial number shows with serija, spektar or BUTIK. The expiry date shows only with
      // serija.
      if (Opcije.serija || Dodatak.spektar() || Opcija.ukljuceno(Opcija.BUTIK))
         row.add(SwingUtil.createJLabel("Ser.br.", txtSerijskiBroj));
      if (Opcije.serija)
         row.add(SwingUtil.createJLabel("Rok.", txtRokTrajanja));
      row.add(SwingUtil.createJLabel("Količina", txtKol));
      if (opcijaBolnica) {
         row.add(SwingUtil.createJLabel("Br. Ugov.", txtBrojUgovora, 2));
      }
      row.add(SwingUtil.createJLabel("F." + Nazivi.cijena(false), txtFaktcen));
      row.add(SwingUtil.createJLabel("F. iznos", txtIznFakt));
      if (opcijaDvaRabata) {
         row.add(SwingUtil.createJLabel("(R)", txtDvaRabata));
      }
      // With siki, both rabats are edited per item between the invoice amount and the overall
      // rabat.
      if (Dodatak.siki()) {
         row.add(SwingUtil.createJLabel("R1(%)", txtRabat1));
         row.add(SwingUtil.createJLabel("R1 Iznos", txtIznosRabat1));
         row.add(SwingUtil.createJLabel("R2(%)", txtRabat2));
         row.add(SwingUtil.createJLabel("R2 Iznos", txtIznosRabat2));
      }
      row.add(SwingUtil.createJLabel("Rabat %", txtRabat));
      row.add(SwingUtil.createJLabel("R. Iznos", txtIznRabat));
      row.add(SwingUtil.createJLabel("(T)", txtOzn2));
      row.add(SwingUtil.createJLabel("Marža %", txtRazcen));
      row.add(SwingUtil.createJLabel("M. Iznos", txtIznRazd));
      row.add(SwingUtil.createJLabel("Prod. " + Nazivi.cijena(false), txtMalcen));
      if (Dodatak.medaljon() || Dodatak.tdi_autodijelovi()) {
         row.add(SwingUtil.createJLabel("Malop." + Nazivi.cijena(false), txtMaloprodajnaCijena));
      }
      row.add(SwingUtil.createJLabel("Prodajni iznos", txtIznmald));
      content.add(row);
      // Field row. Keep it in step with the caption row above.
      row = createFlowPane();
      row.add(txtRbr);
      row.add(txtBar);
      if (Opcije.serija || Dodatak.spektar() || Opcija.ukljuceno(Opcija.BUTIK))
         row.add(txtSerijskiBroj);
      if (Opcije.serija)
         row.add(txtRokTrajanja);
      row.add(txtKol);
      if (opcijaBolnica) {
         row.add(txtBrojUgovora);
      }
      row.add(txtFaktcen);
      row.add(txtIznFakt);

      if (opcijaDvaRabata) {
         row.add(txtDvaRabata);
      }
      if (Dodatak.siki()) {
         row.add(txtRabat1);
         row.add(txtIznosRabat1);
         row.add(txtRabat2);
         row.add(txtIznosRabat2);
      }
      row.add(txtRabat);
      row.add(txtIznRabat);
      row.add(txtOzn2);
      row.add(txtRazcen);
      row.add(txtIznRazd);
      row.add(txtMalcen);
      if (Dodatak.medaljon() || Dodatak.tdi_autodijelovi()) {
         row.add(txtMaloprodajnaCijena);
      }
      row.add(txtIznmald);
      content.add(row);
      // With sizes, the article line gets its own captioned row and velicine adds the size rows.
      // velicine must be set whenever opcija_velicina is true.
      if (opcija_velicina) {
         row = createFlowPane();
         row.add(SwingUtil.createJLabel("Šifra i naziv artikla", 20));
         row.add(txtSifran);
         row.add(txtSifranNatpis);
         row.add(txtSifranJedMj);
         row.add(txtSifranKompak);
         row.add(SwingUtil.createJLabel("Zalihe", 50));
         row.add(txtZalihe);
         row.add(SwingUtil.createJLabel("Zal. pr. skl.", 70));
         row.add(txtZalihePrs);
         content.add(row);
         velicine.redoviZaLayout(content);
      }
      if (!opcija_velicina) {
         row = createFlowPane();

         row.add(txtSifran);
         // The stock fields are placed in one of three mutually exclusive spots. With trend they
         // go before the name. Without trend or bolnica they go after the markup. With bolnica
         // only txtZalihe is shown, next to the contract totals.
         if (Dodatak.trend()) {
            row.add(SwingUtil.createJLabel("Zalihe:", 50));
            row.add(txtZalihe);
            row.add(SwingUtil.createJLabel("Zal. pr. skl.", 78));
            row.add(txtZalihePrs);
         }
         row.add(txtSifranNatpis);
         row.add(txtSifranJedMj);
         if (Dodatak.pass())
            row.add(txtBrojNaloga);
         // In bolnica mode kompak and total markup are left out, making room for the contract
         // fields.
         if (!opcijaBolnica) {
            row.add(txtSifranKompak);
            row.add(txtSifranUkMarza);
         }
         if (Dodatak.bost())
            row.add(txtSifranAkcija);
         if (!Dodatak.trend() && !opcijaBolnica) {
            row.add(SwingUtil.createJLabel("Zalihe:", Dodatak.bost() ? 40 : 50));
            row.add(txtZalihe);
            row.add(SwingUtil.createJLabel("Zal. pr. skl.", 78));
            row.add(txtZalihePrs);
            // The other warehouse's price is offered only in the non-trend, non-bolnica layout.
            if (Dodatak.sk_group() || Opcija.ukljuceno(Opcija.API_REZERVACIJA)) {
               row.add(SwingUtil.createJLabel("Cen. prs:", 70));
               row.add(txtPrsCijena);
            }
         }
         if (opcijaBolnica) {
            row.add(SwingUtil.createJLabel("Zalihe:", 60));
            row.add(txtZalihe);
            row.add(SwingUtil.createJLabel("Ukupno od proizvod:", 120));
            row.add(txtUkupnoOdUgovora);
            row.add(SwingUtil.createJLabel("Preuzeto:", 60));
            row.add(txtPreuzeto);
            row.add(SwingUtil.createJLabel("Preostalo:", 60));
            row.add(txtPreostaloOdUgovora);
         }
         content.add(row);
      }
      // The whole grid is added as a single child of the container.
      aContainer.add(content);
   }

}
