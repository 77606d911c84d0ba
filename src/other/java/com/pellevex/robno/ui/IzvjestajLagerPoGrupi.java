/*
 * Builds a Swing report window that lists the stock of one warehouse, filtered by product group
 * and subgroup and, depending on options, by article range and extra article fields, then hands
 * the rows to a printable report. saEkrana copies the screen fields into plain fields.
 * unosIspravanDo calls it first, checks the fields in screen order and turns the entered codes
 * into database IDs. printPressed receives a button label and a report name. It looks up the
 * warehouse, group and subgroup again, picks a price expression and builds one of several SQL
 * queries with a positional parameter list in matching order. It loads the rows into pom_kartica
 * and stores the report name in report. configureTable reads report and the radio buttons to size
 * or zero each table column, so it has to run after report is set.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Relies on members it does not declare: pom_kartica, tblSpisak, report, naslov, paramsMap,
 * potvrda, application, and the dodajUslov and readTab pair used for every keyed table lookup
 * below.
 */
public class IzvjestajLagerPoGrupi extends IzvjestajMrezaFrame
{
   private static final long serialVersionUID = 1L;
   /**
    * Each code field is paired with a read-only Natpis field that the NazivPoKljucuListener fills
    * with the NAZIV found for the entered SIFRA in the named table; unosIspravanDo treats an empty
    * warehouse label as an unknown warehouse.
    */
   private JTextField txtSifras;
   private JTextField txtSifrasNatpis;
   private JTextField txtGrupa;
   private JTextField txtGrupaNatpis;
   private JTextField txtPodgrupa;
   private JTextField txtPodgrupaNatpis;
   /**
    * The article range fields are laid out only when DODATAKPOPREDUZECU equals 1161; otherwise
    * they stay empty and their codes parse to 0.
    */
   private JTextField txtSifranOd;
   private JTextField txtSifranOdNatpis;
   private JTextField txtSifranDo;
   private JTextField txtSifranDoNatpis;
   /**
    * These three fields are shown and read only when opcija_medikofarm is on; with it off,
    * saEkrana ignores whatever they hold.
    */
   private JTextField txtOznakaLekNelek;
   private JTextField txtZastupnickiProgram;
   private JTextField txtFab_broj;
   /**
    * Filter values from the medikofarm fields. A null oznakaleknelek or fab_broj drops both its
    * SQL condition and its parameter. zastupnicki_program filters only when it is D or N in any
    * case, and it goes into the SQL as a literal, not as a parameter.
    */
   private String fab_broj = "";
   private String zastupnicki_program = "";
   private String oznakaleknelek = null;
   /**
    * Headings for the eleven per-warehouse quantity columns of the IzvStanjeLageraPoGrupiSve
    * report; printPressed fills them and configureTable uses them as the headings of KOL1 to
    * KOL11.
    */
   private String naziv1 = "";
   private String naziv2 = "";
   private String naziv3 = "";
   private String naziv4 = "";
   private String naziv5 = "";
   private String naziv6 = "";
   private String naziv7 = "";
   private String naziv8 = "";
   private String naziv9 = "";
   private String naziv10 = "";
   private String naziv11 = "";

   /**
    * Warehouse IDs that pair with naziv1 to naziv11. Each is concatenated into the Sve query as a
    * number, so KOLn sums only rows whose S.ID equals sklan.
    */
   private int skla1 = 0;
   private int skla2 = 0;
   private int skla3 = 0;
   private int skla4 = 0;
   private int skla5 = 0;
   private int skla6 = 0;
   private int skla7 = 0;
   private int skla8 = 0;
   private int skla9 = 0;
   private int skla10 = 0;
   private int skla11 = 0;
   /**
    * Option flags read from Opcija; they decide which filter rows, buttons, table columns and SQL
    * parts appear.
    */
   boolean opcija_medikofarm = false;
   boolean opcija_prikazinabcen = false;
   /**
    * When on, shows the all-warehouses button, and printPressed then loads the eleven warehouse
    * slots for that report.
    */
   private boolean sva_skladista = false;
   /**
    * Database ID of the entered warehouse. unosIspravanDo sets it and passes it to the article
    * browse bindings; printPressed uses a local lookup of its own instead.
    */
   private int sklaid = 0;
   /**
    * Article codes as typed, parsed with a default of 0; unosIspravanDo rejects a sifraDo below
    * sifraOd.
    */
   private int sifraOd = 0;
   private int sifraDo = 0;
   /**
    * nomen IDs for sifraOd and sifraDo, 0 when no row matched; a nonzero nomenidOd adds the
    * L.NOMENID BETWEEN range to the default and Opis queries.
    */
   private int nomenidOd = 0;
   private int nomenidDo = 0;
   /**
    * The radios fall into four groups. Sort order is radioSifra, radioNaziv and radioKatBrojOrder.
    * Zero-stock handling is radioSaNulama and radioBezNula. The code shown is radioKatBroj,
    * radioFabrickiBroj or radioBarKod. The price basis is radioProdajne, radioNabavne or
    * radioProsNabavne.
    */
   private JRadioButton radioSifra;
   private JRadioButton radioNaziv;
   private JRadioButton radioKatBrojOrder;
   private JRadioButton radioBezNula;
   private JRadioButton radioSaNulama;
   private JRadioButton radioFabrickiBroj;
   private JRadioButton radioKatBroj;
   private JRadioButton radioBarKod;
   private JRadioButton radioProdajne;
   private JRadioButton radioNabavne;
   private JRadioButton radioProsNabavne;
   /**
    * lblUkupnoPrazno is a blank label that printPressed shows in place of lblUkupno and the total
    * for the declaration report, and hides again for every other report.
    */
   JLabel lblUkupno;
   JLabel lblUkupnoPrazno;
   /**
    * Warehouse code, group code and subgroup code from the screen; podgrupa is kept as text,
    * matching the StringDocument of its field, while the other two are parsed as numbers.
    */
   private int sifras = 0;
   private int grupa = 0;
   private String podgrupa;
   /**
    * Company year from Procedure.godina_preduzeca, bound into the queries when Opcije.viseGodina
    * is on and passed to the article browse and the card view; nothing here reassigns it after
    * construction.
    */
   private int godina = 0;
   JLabel lblNaziv;
   JLabel lblSifod;
   JLabel lblSifdo;
   JLabel lblSifraPr;
   /**
    * Read-only field that shows the VRIJEDNOST total of the loaded rows, rounded to 2 places.
    */
   private JTextField txtSaldoVrednost;
   
   /**
    * Trigema enables the brand and group total buttons; ICM enables the description report button.
    */
   private boolean opcija_Trigma = false;
   private boolean opcija_icm = false;
   
   public IzvjestajLagerPoGrupi(Application aApp)
   {
      super(aApp, 500, 330);
      setTitle("Izvještaj lagera po grupi i podgrupi");
      // With txtSifras as the control this only runs saEkrana and returns true, so the plain
      // fields start from the current screen values.
      unosIspravanDo(txtSifras);
      // Starts the table on a fresh model; each printPressed replaces it with the query result.
      pom_kartica = new CursorTableModel();
      tblSpisak.setModel(pom_kartica);
      godina = Procedure.godina_preduzeca;
      pack();
      // Fields with initializers, such as these flags, are reset to their declared values once the
      // superclass constructor returns, so anything assigned to them during super(...) is lost;
      // reading the options again here restores them.
      sva_skladista = Opcija.ukljuceno(Opcija.SVA_SKLADISTA);
      opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
      opcija_prikazinabcen = Opcija.ukljuceno(Opcija.PRIKAZ_NAB_CIJENE);
      opcija_Trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
      opcija_icm = Opcija.ukljuceno(Opcija.ICM);
   }
   
   @Override
    protected void initComponents()
    {
       // The flags are set here as well because the layout methods test them when they add rows
       // and buttons.
       opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
       opcija_prikazinabcen = Opcija.ukljuceno(Opcija.PRIKAZ_NAB_CIJENE);
       opcija_Trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
       opcija_icm = Opcija.ukljuceno(Opcija.ICM);
       
       sva_skladista = Opcija.ukljuceno(Opcija.SVA_SKLADISTA);
       
       // The warehouse field gets an input check on focus, a name lookup against SKLA and a key
       // binding that browses warehouses.
       txtSifras = SwingUtil.createSelectAllTextField(44, true, 4);
       txtSifras.addFocusListener(new ProveraUnosaListener(this));
       txtSifras.setDocument(new NumberDocument(3));
       txtSifrasNatpis = SwingUtil.createReadOnlyTextField(300);
       txtSifras.addFocusListener(
         new NazivPoKljucuListener(txtSifras,
         txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
       txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
       txtSifranOd = SwingUtil.createSelectAllTextField(44, true, 4);
       txtSifranOd.setDocument(new NumberDocument(9));
       txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(300);
       txtSifranOd.addFocusListener(new NazivPoKljucuListener(txtSifranOd,
         txtSifranOdNatpis, "NOMEN", "SIFRA", "NAZIV"));
       txtSifranOd.addFocusListener(new ProveraUnosaListener(this));
       // The browse is bound with the value sklaid has at this moment; once a warehouse is
       // entered, unosIspravanDo binds both range fields again with its real ID.
       KeyListeners.poveziBrowseArtikal(txtSifranOd, application, sklaid, godina, potvrda);
       txtSifranDo = SwingUtil.createSelectAllTextField(44, true, 4);
       txtSifranDo.setDocument(new NumberDocument(9));
       txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(300);
       txtSifranDo.addFocusListener(new NazivPoKljucuListener(txtSifranDo,
         txtSifranDoNatpis, "NOMEN", "SIFRA", "NAZIV"));
       txtSifranDo.addFocusListener(new ProveraUnosaListener(this));
       KeyListeners.poveziBrowseArtikal(txtSifranDo, application, sklaid, godina, potvrda);
       txtGrupa = SwingUtil.createSelectAllTextField(44, true, 4);
       txtGrupa.setDocument(new NumberDocument(6));
       txtGrupa.addFocusListener(new ProveraUnosaListener(this));
       txtGrupaNatpis = SwingUtil.createReadOnlyTextField(300);
       txtGrupa.addFocusListener(
         new NazivPoKljucuListener(txtGrupa,
         txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
       txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));
       txtPodgrupa = SwingUtil.createSelectAllTextField(44, true, 4);
       // Unlike the group field, the subgroup uses a StringDocument, and saEkrana keeps its value
       // as text for the podgrupa lookup.
       txtPodgrupa.setDocument(new StringDocument(6));
       txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
       txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(300);
       txtPodgrupa.addFocusListener(
         new NazivPoKljucuListener(txtPodgrupa,
         txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
       txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa, application));
      // medikofarm
       txtZastupnickiProgram = SwingUtil.createSelectAllTextField(20, true);
       // Only D or N, in any case, changes the queries; any other text is ignored.
       txtZastupnickiProgram.setDocument(new StringDocument(20));
       txtZastupnickiProgram.addFocusListener(new ProveraUnosaListener(this));
       txtFab_broj = SwingUtil.createSelectAllTextField(60, true);
       txtFab_broj.setDocument(new StringDocument(20));
       txtFab_broj.addFocusListener(new ProveraUnosaListener(this));
       txtOznakaLekNelek = SwingUtil.createSelectAllTextField(20, true);
       // When not empty, the mark is bound as the N.OZNLEKNELEK parameter.
       txtOznakaLekNelek.setDocument(new StringDocument(1));
       txtOznakaLekNelek.addFocusListener(new ProveraUnosaListener(this));
       // KATALOSKI_PRIKAZ picks the defaults. When it is on, rows sort by catalogue number and
       // show it. When it is off, they sort by article code and show the bar code.
       radioSifra = SwingUtil.createJRadioButton("Po šifri artikla", !Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
       radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
       radioKatBrojOrder = SwingUtil.createJRadioButton("Po kat. br.", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
       radioSifra.addActionListener(this);
       radioNaziv.addActionListener(this);
       radioKatBrojOrder.addActionListener(this);
       // Selling price is the default basis; printPressed also forces it for kor_ovl_apl 6 or 7.
       radioProdajne = SwingUtil.createJRadioButton("Prodajne", true);
       radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
       radioProsNabavne = SwingUtil.createJRadioButton("Pros.Nabavne", false);
       radioKatBroj = SwingUtil.createJRadioButton("Katalo\u0161ki broj", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
       radioFabrickiBroj = SwingUtil.createJRadioButton("Fabri\u010dki broj", false);
       radioBarKod = SwingUtil.createJRadioButton("Bar kod", !Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
       radioSaNulama = SwingUtil.createJRadioButton("Sa nulama", true);
       radioBezNula = SwingUtil.createJRadioButton("Bez nula", false);
       txtSaldoVrednost = SwingUtil.createReadOnlyTextField(200, 30, 22, 4, Color.red, Color.white);
    }

   @Override
    public void actionPerformed(ActionEvent e)
    {
       // The three sort radios are registered for this listener. Screen values are refreshed
       // first. Every branch then does the same thing, so picking any sort option sends focus back
       // to the warehouse field.
       unosIspravanDo(txtSifras);
       if (radioSifra.isSelected())
       {
          SwingUtil.setFocusTo(txtSifras, true);
       }
       if (radioNaziv.isSelected())
       {
          SwingUtil.setFocusTo(txtSifras, true);
       }
       if (radioKatBrojOrder.isSelected())
       {
          SwingUtil.setFocusTo(txtSifras, true);
       }
    }
   
   @Override
   protected void layoutComponentsCenter(Container aContainer)
   {
      // The grid gets 4 rows when medikofarm is on and 0 otherwise; the filter rows are added to
      // it one per line below.
      JPanel content = createGridPane(opcija_medikofarm ? 4 : 0, 1);
      JPanel content1 = createBorderPane();
      JPanel row = createFlowPane();
      ArrayList <JRadioButton> rBtns = new ArrayList <JRadioButton> ();
      rBtns.add(radioFabrickiBroj);
      rBtns.add(radioKatBroj);
      rBtns.add(radioBarKod);
      // The code-to-show group and the zero-quantity group sit in one row above the filter rows.
      row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
      rBtns = new ArrayList <JRadioButton> ();
      rBtns.add(radioSaNulama);
      rBtns.add(radioBezNula);
      row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
      content1.add(row, BorderLayout.NORTH);
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Skladište:", 107));
      row.add(txtSifras);
      row.add(txtSifrasNatpis);
      content.add(row);
      // The article range rows appear only when DODATAKPOPREDUZECU equals 1161; without them
      // sifraOd and sifraDo stay 0.
      if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1161)
      {
         row = createFlowPane();
         row.add(SwingUtil.createJLabel("Artikal od:", 107));
         row.add(txtSifranOd);
         row.add(txtSifranOdNatpis);
         content.add(row);
         row = createFlowPane();
         row.add(SwingUtil.createJLabel("Artikal do:", 107));
         row.add(txtSifranDo);
         row.add(txtSifranDoNatpis);
         content.add(row);
      }
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Šifra grupe:", 107));
      row.add(txtGrupa);
      row.add(txtGrupaNatpis);
      content.add(row);
      // With MINI_ROBNO on, neither the subgroup row nor the medikofarm row is added, so podgrupa
      // stays empty and no subgroup filter applies.
      if (!Opcija.ukljuceno(Opcija.MINI_ROBNO))
      {
         row = createFlowPane();
         row.add(SwingUtil.createJLabel("Šifra podgrupe:", 107));
         row.add(txtPodgrupa);
         row.add(txtPodgrupaNatpis);
         content.add(row);

         if (opcija_medikofarm)
         {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Zast. program :", 107));
            row.add(txtZastupnickiProgram);
            row.add(SwingUtil.createJLabel("Lijek/Nelijek :", 100));
            row.add(txtOznakaLekNelek);
            row.add(SwingUtil.createJLabel("Fabrika :", 100));
            row.add(txtFab_broj);
            content.add(row);
         }
      }
      content1.add(content, BorderLayout.SOUTH);
      aContainer.add(content1);
   }

    protected void layoutComponentsEast(Container aContainer)
    {
       // Each button carries a label and a report name, and printPressed branches on both.
       // Changing a label such as "Stanje lagera - cenovnik" or "Stanje lagera - total grupa"
       // therefore changes the query, not just the text.
       JPanel panelDugmad = createGridPane(0, 1);
       panelDugmad.add(createButton(new DoActionMreza(this, "Stanje lagera", "IzvStanjeLageraPoGrupi")));
       panelDugmad.add(createButton(new DoActionMreza(this, "Stanje lagera - cenovnik", "IzvStanjeLageraPoGrupiCenovnik")));
       panelDugmad.add(createButton(new DoActionMreza(this, "Stanje lagera - min.zalihe", "IzvStanjeLageraIspodMinZaliha")));
       panelDugmad.add(createButton(new DoActionMreza(this, "Trebovanje po grupi i podgrupi", "IzvStanjeLageraPoGrupiTrebovanje")));
       panelDugmad.add(createButton(new DoActionMreza(this, "Rezervacija", "IzvStanjeLageraPoGrupiRezervacija")));
       if (opcija_icm)
          panelDugmad.add(createButton(new DoActionMreza(this, "Stanje lagera - opis", "IzvStanjeLageraPoGrupiOpis")));
       if (!Opcija.ukljuceno(Opcija.MINI_ROBNO))
       {
          if (opcija_Trigma)
          {
             // Both Trigema buttons share the report name IzvStanjeLageraPoGrupiTotal. The label
             // "Stanje lagera - total grupa" groups totals by product group, and "total brend"
             // joins brend and groups by brand.
             panelDugmad.add(createButton(new DoActionMreza(this, "Stanje lagera - total brend", "IzvStanjeLageraPoGrupiTotal")));
             panelDugmad.add(createButton(new DoActionMreza(this, "Stanje lagera - total grupa", "IzvStanjeLageraPoGrupiTotal")));
          }
          if (sva_skladista)
             panelDugmad.add(createButton(new DoActionMreza(this, "Stanje lagera - sva skladišta ", "IzvStanjeLageraPoGrupiSve")));
          // The medikofarm total label is not "Stanje lagera - total grupa", so that report takes
          // the brend join.
          if (opcija_medikofarm)
             panelDugmad.add(createButton(new DoActionMreza(this, "Stanje lagera - total ", "IzvStanjeLageraPoGrupiTotal")));
          if (opcija_prikazinabcen)
             panelDugmad.add(createButton(new DoActionMreza(this, "Popisna lista bez količina", "IzvPopisLageraBezKolGrupa")));
          // CijeneMale13x5KatbrojBezCijeneLager has no query branch of its own; printPressed runs
          // the default lager query for it and then asks how rows are repeated.
          if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1161)
             panelDugmad.add(createButton(new DoActionMreza(this, "Deklaracije - katalo\u0161ki broj", "CijeneMale13x5KatbrojBezCijeneLager")));
       }
       aContainer.add(panelDugmad);
    }

    protected void layoutComponentsSaldo(Container aContainer)
    {
       // Total row: printer button, the Ukupno label, its blank alternative and the total field;
       // lblUkupnoPrazno starts hidden.
       lblUkupno = SwingUtil.createJLabel("Ukupno:", 655, 22, Color.red);
       lblUkupnoPrazno = SwingUtil.createJLabel(" ", 856, 22, Color.red);
       lblUkupnoPrazno.setVisible(false);
       JPanel row = createFlowPane();
       row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
       row.add(lblUkupno);
       row.add(lblUkupnoPrazno);
       row.add(txtSaldoVrednost);
       aContainer.add(row);
    }

    protected void layoutComponentsWest(Container aContainer)
    {
       // The left panel holds two radio groups side by side, sort order and price basis, each
       // three buttons in one column.
       JPanel panelOpcije = createGridPane(1, 2);
       ArrayList <JRadioButton> nizOpcija = new ArrayList <JRadioButton> ();
       nizOpcija.add(radioSifra);
       nizOpcija.add(radioNaziv);
       nizOpcija.add(radioKatBrojOrder);
       panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 3, 1));
       nizOpcija = new ArrayList <JRadioButton> ();
       nizOpcija.add(radioProdajne);
       nizOpcija.add(radioNabavne);
       nizOpcija.add(radioProsNabavne);
       panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 3, 1));
       aContainer.add(panelOpcije);
    }

   @Override
    public void saEkrana()
    {
       // Codes parse with a default of 0; unosIspravanDo reads a warehouse code of 0 as not
       // entered.
       sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
       sifraOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
       sifraDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
       grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
       podgrupa = txtPodgrupa.getText().trim();
       // With medikofarm off, these filters are forced off: null for the mark and factory number
       // and empty for the program, so no query adds those conditions or their parameters.
       oznakaleknelek = opcija_medikofarm ? TextUtil.nullIfEmpty(txtOznakaLekNelek.getText().trim()) : null;
       zastupnicki_program = opcija_medikofarm ? txtZastupnickiProgram.getText().trim() : "";
       fab_broj = opcija_medikofarm ? TextUtil.nullIfEmpty(txtFab_broj.getText().trim()) : null;
    }

   @Override
    protected void configureTable()
    {
        // Columns are set up only once the model has columns; otherwise only the base class
        // configuration at the end runs.
        if (pom_kartica.getColumnCount() != 0)
        {
            tblSpisak.setModel(pom_kartica);
            // Row height scales with Procedure.fh; for example, fh 1.2 gives (int)(25 * 1.2) = 30.
            tblSpisak.setRowHeight((int)(25 * Procedure.fh));
            String vrsta_skladista;
            String cenaw = "CENA";
            // Looks up the type of warehouse sifras to name the price column; an unknown warehouse
            // gives an empty type and leaves the name as CENA.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            vrsta_skladista = (!rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "");
            // Type V or W gives a VEL. prefix, M gives MAL., Q gives MAL. with a trailing 2, and P
            // gives PROS.; the Nabavne and Pros.Nabavne radios, tested afterwards, replace any of
            // these here.
            if (vrsta_skladista.equalsIgnoreCase("V"))
               cenaw = "VEL." + Nazivi.CIJENA(false);
            if (vrsta_skladista.equalsIgnoreCase("W"))
               cenaw = "VEL." + Nazivi.CIJENA(false);
            if (vrsta_skladista.equalsIgnoreCase("M"))
               cenaw = "MAL." + Nazivi.CIJENA(false);
            if (vrsta_skladista.equalsIgnoreCase("Q"))
               cenaw = "MAL." + Nazivi.CIJENA(false) + "2";
            if (vrsta_skladista.equalsIgnoreCase("P"))
               cenaw = "PROS." + Nazivi.CIJENA(false);
            if (radioNabavne.isSelected())
               cenaw = "NAB." + Nazivi.CIJENA(false);
            if (radioProsNabavne.isSelected())
               cenaw = "PROS.NAB." + Nazivi.CIJENA(false);
            // Trebovanje layout: shows KOMPAK, KOLUL and KOLIZ, and hides the DATUL and KOLP
            // columns that the query adds.
            if (report.equalsIgnoreCase("IzvStanjeLageraPoGrupiTrebovanje"))
            {
               SwingUtil.setColumn(tblSpisak, "RBR", 40, 55, 65);
               SwingUtil.setColumn(tblSpisak, "KLASA", 40, 55, 85);
               SwingUtil.setColumn(tblSpisak, "PODKL", 40, 55, 85);
               SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 75, 85);
               SwingUtil.setColumn(tblSpisak, "KATBROJ", 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, "BAR_KOD", 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 0, 0, 0);
               // In the Trebovanje query the chosen code is aliased KATBROJ. The visible column is
               // therefore KATBROJ with a heading naming the code, or BAR_KOD when the bar code is
               // chosen. This call follows the hide calls above, so its widths are the ones kept.
               SwingUtil.setColumn(tblSpisak, radioKatBroj.isSelected() ? "KATBROJ" : radioFabrickiBroj.isSelected() ? "KATBROJ" : "BAR_KOD", radioKatBroj.isSelected() ? "KATBROJ" : radioFabrickiBroj.isSelected() ? "FAB_BROJ" : "BAR_KOD", 150, 270, 300);
               SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 350, 550);
               SwingUtil.setColumn(tblSpisak, "KOMPAK", 30, 40, 60);
               SwingUtil.setColumn(tblSpisak, "JM", 30, 40, 60);
               SwingUtil.setColumn(tblSpisak, "MIN_ZAL", 40, 95, 130);
               SwingUtil.setColumn(tblSpisak, "KOL", 80, 105, 125);
               SwingUtil.setColumn(tblSpisak, "KOLUL", 80, 105, 125);
               SwingUtil.setColumn(tblSpisak, "KOLIZ", 80, 105, 125);
               if(opcija_prikazinabcen)
                  SwingUtil.setColumn(tblSpisak, "NAB_CENA", 80, 105, 125);
               // Dots become underscores to match the alias the query gave the price column; for
               // example, a PROS.NAB. prefix turns into PROS_NAB_.
               SwingUtil.setColumn(tblSpisak, cenaw.replace(".", "_"), 80, 105, 125);
               SwingUtil.setColumn(tblSpisak, "VRIJEDNOST", Nazivi.VRIJEDNOST(false), 80, 105, 125);
               SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, "NAZIV_C", 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, "LAGCEN", 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, "NABCEN", 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, "DATUL", 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, "KOLP", 0, 0, 0);
            }
            else if (!report.equalsIgnoreCase("IzvStanjeLageraPoGrupiTotal"))
            {
               // Layout for every report except Trebovanje and Total, with extra per-warehouse
               // columns for Sve.
               SwingUtil.setColumn(tblSpisak, "RBR", 40, 55, 65);
               SwingUtil.setColumn(tblSpisak, "KLASA", 40, 55, 85);
               SwingUtil.setColumn(tblSpisak, "PODKL", 40, 55, 85);
               // With the catalogue number chosen, the SIFRA column is hidden and KATBROJ takes
               // its place.
               if(radioKatBroj.isSelected()) SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
               else 
                  SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 75, 85);
               if(!radioKatBroj.isSelected())SwingUtil.setColumn(tblSpisak, "KATBROJ", 0, 0, 0);
               if(!radioFabrickiBroj.isSelected())SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, "BAR_KOD", 0, 0, 0);
               // Widens the column for the chosen code after the hide calls above, so these widths
               // override the zeros set for the same column.
               SwingUtil.setColumn(tblSpisak, radioKatBroj.isSelected() ? "KATBROJ" : radioFabrickiBroj.isSelected() ? "FAB_BROJ" : "BAR_KOD", 60, 130, 220);
               SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 350, 550);
               SwingUtil.setColumn(tblSpisak, "JM", 30, 40, 60);
               SwingUtil.setColumn(tblSpisak, "MIN_ZAL", 40, 95, 130);
               SwingUtil.setColumn(tblSpisak, "KOL", 80, 105, 125);
               if(opcija_prikazinabcen)
                  SwingUtil.setColumn(tblSpisak, "NAB_CENA", 80, 105, 125);
               SwingUtil.setColumn(tblSpisak, cenaw.replace(".", "_"), 80, 105, 125);
               SwingUtil.setColumn(tblSpisak, "VRIJEDNOST", Nazivi.VRIJEDNOST(false), 80, 105, 125);
               SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, "NAZIV_C", 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, "LAGCEN", 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, "BARKOD", 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, "NABCEN", 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
               // For the all-warehouses report, KOL1 to KOL11 get the warehouse names read in
               // printPressed as headings. The single-warehouse quantity, minimum, price and value
               // columns are set to zero width.
               if (report.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve"))
               {
                  SwingUtil.setColumn(tblSpisak, "KOL1", naziv1, 60, 85, 95);
                  SwingUtil.setColumn(tblSpisak, "KOL2", naziv2, 60, 85, 95);
                  SwingUtil.setColumn(tblSpisak, "KOL3", naziv3, 60, 85, 95);
                  SwingUtil.setColumn(tblSpisak, "KOL4", naziv4, 60, 85, 95);
                  SwingUtil.setColumn(tblSpisak, "KOL5", naziv5, 60, 85, 95);
                  SwingUtil.setColumn(tblSpisak, "KOL6", naziv6, 60, 85, 95);
                  SwingUtil.setColumn(tblSpisak, "KOL7", naziv7, 60, 85, 95);
                  SwingUtil.setColumn(tblSpisak, "KOL8", naziv8, 60, 85, 95);
                  SwingUtil.setColumn(tblSpisak, "KOL9", naziv9, 60, 85, 95);
                  SwingUtil.setColumn(tblSpisak, "KOL10", naziv10, 60, 85, 95);
                  SwingUtil.setColumn(tblSpisak, "KOL11", naziv11, 60, 85, 95);
                  SwingUtil.setColumn(tblSpisak, "MIN_ZAL", 0, 0, 0);
                  SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
                  SwingUtil.setColumn(tblSpisak, cenaw.replace(".", "_"), 0, 0, 0);
                  SwingUtil.setColumn(tblSpisak, "VRIJEDNOST", Nazivi.VRIJEDNOST(false), 0, 0, 0);
               }
            } else
            {
               // definiraj željene kolone izvještaja nakon izvodjenja upita ukupno
               SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
               // Total layout keeps KLASA (group or brand code), NAZIV_C (its name) and VRIJEDNOST
               // wide. It also sets widths for the code column named further down; every other
               // column gets zero width.
               SwingUtil.setColumn(tblSpisak, "KLASA", 40, 50, 100);
               SwingUtil.setColumn(tblSpisak, "PODKL", 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, "NAZIV", 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, "MIN_ZAL", 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
               if(opcija_prikazinabcen)
                  SwingUtil.setColumn(tblSpisak, "NAB_CENA", 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, cenaw.replace(".", "_"), 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, "VRIJEDNOST", Nazivi.VRIJEDNOST(false), 80, 105, 125);
               SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, "NAZIV_C", 100, 350, 750);
               SwingUtil.setColumn(tblSpisak, "LAGCEN", 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, "BARKOD", 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, "KATBROJ", 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, radioKatBroj.isSelected() ? "KATBROJ" : radioFabrickiBroj.isSelected() ? "KATBROJ" : "BAR_KOD", radioKatBroj.isSelected() ? "KATBROJ" : radioFabrickiBroj.isSelected() ? "FAB_BROJ" : "BAR_KOD", 150, 270, 300);
               SwingUtil.setColumn(tblSpisak, "NABCEN", 0, 0, 0);
               SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
            }
        }
        // The base class configuration runs in every case, after the column setup.
        super.configureTable();
    }

   @Override
    public void printPressed(Component aControl, String aName, String aReport)
    {
        // For kor_ovl_apl 6 or 7, the selling price radio is selected before any input is read,
        // replacing whatever price basis was chosen.
        if (Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7) radioProdajne.setSelected(true); // prodajna cena

        // Validates up to the pressed control, which also refreshes the screen values, sklaid and
        // the article IDs; a failed check stops the report here.
        if (!unosIspravanDo(aControl))
        {
           return;
        }
        String orderBy = "";
        String vrsta_skladista;
        String opcCena = "";
        String whereGr = "";
        // Reads the warehouse row for the company and code. Its ID, type, code and name feed the
        // query and the report parameters, as 0 or empty text when nothing matched.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        vrsta_skladista = (!rs.isEmpty()? rs.getStringAtCol("VRSTA_SKLADISTA") : "");
        // This local sklaid is bound as the L.SKLAID parameter.
        int sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
        // Group rows are keyed by company only when Opcije.grupapred is on; a group that is not
        // found gives ID 0, which drops the group filter and its parameter.
        if (Opcije.grupapred)
           dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", grupa);
        CursorTableModel rs1 = readTab("grupa");
        int grupaid = (!rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0);
        // The subgroup lookup works the same way under Opcije.podgrupapred; an empty or unknown
        // subgroup gives ID 0 and no subgroup filter.
        if (Opcije.podgrupapred)
           dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", podgrupa);
        CursorTableModel rs2 = readTab("podgrupa");
        int podgrupaid = (!rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0);
        // Every sort starts with S.SIFRA; the queries put G.SIFRA,P.SIFRA in front of it, except
        // for the cenovnik label.
        if (radioNaziv.isSelected())
           orderBy = "S.SIFRA,N.NAZIV,N.SIFRA";
        if (radioSifra.isSelected())
           orderBy = "S.SIFRA,N.SIFRA ";
        if (radioKatBrojOrder.isSelected())
           orderBy = "S.SIFRA,N.KATBROJ";
       // For the cenovnik label, the sort by factory number and name replaces the radio choice,
       // and the queries add no group or subgroup keys before it.
       if(aName.equalsIgnoreCase("Stanje lagera - cenovnik"))
       {
          orderBy = "S.SIFRA,N.FAB_BROJ,N.NAZIV";
       }
       
        // Name of the price column. A P warehouse always keeps PROS. here, because the Nabavne and
        // Pros.Nabavne tests hang off the else of the P test. For example, type M with Nabavne
        // selected ends as NAB. plus Nazivi.CIJENA(false).
        String cenaw = "CENA";
        if (vrsta_skladista.equalsIgnoreCase("V"))
           cenaw = "VEL." + Nazivi.CIJENA(false);
        if (vrsta_skladista.equalsIgnoreCase("W"))
           cenaw = "VEL." + Nazivi.CIJENA(false);
        if (vrsta_skladista.equalsIgnoreCase("M"))
           cenaw = "MAL." + Nazivi.CIJENA(false);
        if (vrsta_skladista.equalsIgnoreCase("Q"))
           cenaw = "MAL." + Nazivi.CIJENA(false) + "2";
        if (vrsta_skladista.equalsIgnoreCase("P"))
           cenaw = "PROS." + Nazivi.CIJENA(false);
        else if (radioNabavne.isSelected())
           cenaw = "NAB." + Nazivi.CIJENA(false);
        else if (radioProsNabavne.isSelected())
           cenaw = "PROS.NAB." + Nazivi.CIJENA(false);
        // The optional purchase price column exists only with PRIKAZ_NAB_CIJENE. nabcen goes into
        // the inner select and nabcena into the outer one, so the two must be set together or the
        // outer select names a missing column.
        String nabcen="";
        String nabcena="";
        if(opcija_prikazinabcen)
        { // NABAVNA
          // In a P warehouse the purchase price is net purchase value over net quantity, rounded
          // to 3 places, and 0 when net quantity is not positive. For example, KOLUL 10, KOLIZ 4,
          // VREDNABUL 100 and VREDNABIZ 40 give 60 / 6 = 10.000.
          if(!vrsta_skladista.equalsIgnoreCase("P"))
             nabcen=  "C.NABCENA NAB_CENA,";
          else
             nabcen=  "(IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDNABUL-L.VREDNABIZ)/(L.KOLUL-L.KOLIZ),3),0.00000))NAB_CENA,";
          nabcena="T.NAB_CENA,";
        }
         // SQL unit price used for the price column, LAGCEN, NABCEN and the value. It defaults to
         // C.NABCENA, which is what Nabavne gets. A P warehouse always uses selling value per net
         // unit to 5 places. Otherwise Prodajne uses C.PRODCENA and Pros.Nabavne uses purchase
         // value per net unit.
         opcCena = "(C.NABCENA)";
        if(vrsta_skladista.equalsIgnoreCase("P")) 
           opcCena = "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),5),0.00000)";
        else if(radioProdajne.isSelected())
            opcCena = "(C.PRODCENA)";
        else if(radioProsNabavne.isSelected()) 
           opcCena = "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDNABUL-L.VREDNABIZ)/(L.KOLUL-L.KOLIZ),3),0.00000)";
        // A new map is made on each run, so keys set for an earlier report do not remain.
        paramsMap = new HashMap <String, Object> ();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("grupa", grupa);
        paramsMap.put("podgrupa", podgrupa);
        paramsMap.put("cenaw", cenaw);
        // The report gets the price name both with dots and with underscores, the second matching
        // the query alias.
        paramsMap.put("cenaw1", cenaw.replace(".", "_"));
        // The code column name for the report: KATBROJ, FAB_BROJ, or BARKOD, the alias of the
        // inner query's BARKOD column.
        paramsMap.put("barkod", radioKatBroj.isSelected() ? "KATBROJ" : radioFabrickiBroj.isSelected() ? "FAB_BROJ" : "BARKOD");
        // The eleven slots are cleared first. With SVA_SKLADISTA off they stay 0 and empty, and no
        // warehouse names go into the parameters.
        if (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve"))
        {
           skla1 = 0;
           naziv1 = "";
           skla2 = 0;
           naziv2 = "";
           skla3 = 0;
           naziv3 = "";
           skla4 = 0;
           naziv4 = "";
           skla5 = 0;
           naziv5 = "";
           skla6 = 0;
           naziv6 = "";
           skla7 = 0;
           naziv7 = "";
           skla8 = 0;
           naziv8 = "";
           skla9 = 0;
           naziv9 = "";
           skla10 = 0;
           naziv10 = "";
           skla11 = 0;
           naziv11 = "";
           if (sva_skladista)
           {
              // The eleven warehouse IDs and names come from the lager_skla row with SIFRA 1; when
              // there is no such row, every slot stays 0 and empty.
              dodajUslov("SIFRA", 1);
              rs = readTab("lager_skla");
              boolean result = !rs.isEmpty();
              skla1 = (result ? rs.getIntAtCol("SKLA1") : 0);
              naziv1 = (result ? rs.getStringAtCol("NAZIV1") : "");
              skla2 = (result ? rs.getIntAtCol("SKLA2") : 0);
              naziv2 = (result ? rs.getStringAtCol("NAZIV2") : "");
              skla3 = (result ? rs.getIntAtCol("SKLA3") : 0);
              naziv3 = (result ? rs.getStringAtCol("NAZIV3") : "");
              skla4 = (result ? rs.getIntAtCol("SKLA4") : 0);
              naziv4 = (result ? rs.getStringAtCol("NAZIV4") : "");
              skla5 = (result ? rs.getIntAtCol("SKLA5") : 0);
              naziv5 = (result ? rs.getStringAtCol("NAZIV5") : "");
              skla6 = (result ? rs.getIntAtCol("SKLA6") : 0);
              naziv6 = (result ? rs.getStringAtCol("NAZIV6") : "");
              skla7 = (result ? rs.getIntAtCol("SKLA7") : 0);
              naziv7 = (result ? rs.getStringAtCol("NAZIV7") : "");
              skla8 = (result ? rs.getIntAtCol("SKLA8") : 0);
              naziv8 = (result ? rs.getStringAtCol("NAZIV8") : "");
              skla9 = (result ? rs.getIntAtCol("SKLA9") : 0);
              naziv9 = (result ? rs.getStringAtCol("NAZIV9") : "");
              skla10 = (result ? rs.getIntAtCol("SKLA10") : 0);
              naziv10 = (result ? rs.getStringAtCol("NAZIV10") : "");
              skla11 = (result ? rs.getIntAtCol("SKLA11") : 0);
              naziv11 = (result ? rs.getStringAtCol("NAZIV11") : "");
              paramsMap.put("naziv1", naziv1);
              paramsMap.put("naziv2", naziv2);
              paramsMap.put("naziv3", naziv3);
              paramsMap.put("naziv4", naziv4);
              paramsMap.put("naziv5", naziv5);
              paramsMap.put("naziv6", naziv6);
              paramsMap.put("naziv7", naziv7);
              paramsMap.put("naziv8", naziv8);
              paramsMap.put("naziv9", naziv9);
              paramsMap.put("naziv10", naziv10);
              paramsMap.put("naziv11", naziv11);
           }
        }
        // parametri se dodaju redom kojim se upitnici javljaju u upitu
        ArrayList <Object> params = new ArrayList <Object> ();
       // Order here is sklaid, year, article range, subgroup, group, mark and factory number,
       // matching the WHERE clauses below; a new filter has to go into both at the same position.
       // The Sve query has no L.SKLAID placeholder, so sklaid is left out only for it.
       if (!aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve"))
       {
          params.add(sklaid);
       }
       if (Opcije.viseGodina) params.add(godina);
       // The range pair is added only for reports whose query has the BETWEEN clause: the default
       // and Opis queries, not Trebovanje, Total or Sve.
       if(nomenidOd!=0 && !aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiTrebovanje") && !aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiTotal") && !aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve"))
       {
          params.add(nomenidOd);
          params.add(nomenidDo);
       }
       
       // Subgroup comes before group because every query tests N.PODGRUPAID before N.GRUPAID.
       if (podgrupaid!=0)
          params.add(podgrupaid);
       if (grupaid!=0)
          params.add(grupaid);
       // The Sve query has no mark or factory conditions, so these parameters are skipped for it.
       if (oznakaleknelek!=null && !aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve"))
          params.add(oznakaleknelek);
       if (fab_broj!=null && !aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve"))
          params.add(fab_broj);
       // For an M warehouse with kor_ovlascenje 1 and kor_ovlascenje1 8, AND 1=2 goes into the
       // default, Total, Trebovanje and Opis queries, so they return no rows; the Sve query does
       // not include whereGr.
       if(vrsta_skladista.equalsIgnoreCase("M") && Procedure.kor_ovlascenje==1 && Procedure.kor_ovlascenje1==8)
          whereGr = " AND 1=2 ";
       String sql=" ";
       // Quantity expression: reserved quantity KOLREZ for the Rezervacija report, otherwise net
       // stock KOLUL minus KOLIZ; only the default and Opis queries use it.
       String kolw = aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiRezervacija") ? " (L.KOLREZ)" : "(L.KOLUL - L.KOLIZ)";
       // The default query serves every report not replaced below, including cenovnik, min.zalihe,
       // Rezervacija and the declaration report; Sve, Trebovanje and Opis overwrite sql
       // afterwards.
       if (!aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiTotal"))
       {
          // The outer select numbers rows with the MySQL user variable @b, which the derived table
          // b resets to 0, so RBR runs 1, 2, 3 in the inner query's order.
          sql =
            "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR," +
            "T.KLASA,T.PODKL,T.SIFRA,T.KATBROJ,T.BAR_KOD," +
            "T.NAZIV,T.FAB_BROJ,T.JM,T.MIN_ZAL,T.KOL,"+nabcena +
            "T." +
            cenaw.replace(".",
            "_") +
            "," +
            "T.VRIJEDNOST,T.NAZIV_B,T.NAZIV_C,T.LAGCEN,T.BARKOD," +
            "T.NABCEN,T.SIFRAS" + 
          " FROM (SELECT @b:=0)b, ";
          // The inner query gives one row per lager row of the warehouse. The chosen code is
          // aliased KATBROJ, and with the bar code chosen, FABRICKI_BROJ swaps in the factory
          // number. VRIJEDNOST is quantity times price rounded to 2 places, for example 6 x 10.125
          // = 60.75. BezNula drops rows whose in and out totals are equal, Rezervacija keeps
          // nonzero KOLREZ and min.zalihe keeps stock below C.MINZAL.
          sql +=
            "(select N.SIFRA SIFRA," +
            (
            radioKatBroj.isSelected() ? "N.KATBROJ" :
            radioFabrickiBroj.isSelected() ? "N.FAB_BROJ" :
            Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" : "N.BAR_KOD") +
            " KATBROJ," +
            "N.BAR_KOD," +
            "(N.NAZIV)NAZIV," +
            "N.JM," +
            " C.MINZAL MIN_ZAL," +
             kolw+"KOL,"+nabcen+
             opcCena + 
            " " +
            cenaw.replace(".",
            "_") +
            ",ROUND(" +
            kolw + "*" + opcCena + ",2) VRIJEDNOST" +
            " ,G.SIFRA KLASA,P.SIFRA PODKL,(concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C ," +
             opcCena + " LAGCEN," +
            (
            radioKatBroj.isSelected() ? "(N.KATBROJ)" :
            radioFabrickiBroj.isSelected() ? "(N.FAB_BROJ)" : "(N.BAR_KOD)") +
            " BARKOD," +
             opcCena + " NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ" + 
            " from lager  AS L" +
            " LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID " +
            " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID " +
            " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID " +
            " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID " +
            " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID " +
            (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "") +
            "  AND L.NOMENID=C.NOMENID " +
            " where L.SKLAID = ? " +
            (Opcije.viseGodina ? " AND L.GODINA=? " : "") +
            " and N.PROIZVOD<>'U' " +
            whereGr+
            (nomenidOd != 0 ? " AND (L.NOMENID BETWEEN ? AND ?) " : "") +
            (podgrupaid != 0 ? " and N.PODGRUPAID= ? " : "") +
            (grupaid != 0 ? " and N.GRUPAID= ? " : "") +
            (zastupnicki_program.equalsIgnoreCase("D") ? " and  N.ZASTUPNICKI_PROGRAM='D' " : "") +
            (zastupnicki_program.equalsIgnoreCase("N") ? " and  N.ZASTUPNICKI_PROGRAM='N' " : "") +
            (oznakaleknelek != null ? " and N.OZNLEKNELEK= ? " : "") +
            (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "") +
            (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "") +
            (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiRezervacija") ? " AND L.KOLREZ <> 0 " : "") +
            (aReport.equalsIgnoreCase("IzvStanjeLageraIspodMinZaliha") ? " AND (L.KOLUL - L.KOLIZ)< C.MINZAL" : "") +
            (aName.equalsIgnoreCase("Stanje lagera - cenovnik") ? " order by " : " order by G.SIFRA,P.SIFRA,") +
             orderBy +
            ")T";
       } else
       {
          // The Total report groups the inner query by G.SIFRA and sums the rounded values into
          // VRIJEDNOST, giving one value per group or brand; RBR is numbered last here.
          sql =
            "SELECT " +
            "T.KLASA,T.NAZIV_C,T.VRIJEDNOST,T.PODKL," +
            "T.SIFRA,T.KATBROJ,T.BAR_KOD," +
            "T.NAZIV,T.FAB_BROJ,T.JM,T.MIN_ZAL,T.KOL,"+nabcena +
            "T." +
            cenaw.replace(".",
            "_") +
            "," +
            " T.NAZIV_B,T.LAGCEN,T.BARKOD," +
            "T.NABCEN,T.SIFRAS,CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR " +
            " FROM (SELECT @b:=0)b, ";
          // G joins grupa only for the "Stanje lagera - total grupa" label; any other label joins
          // brend on N.BREND, so KLASA and NAZIV_C then hold the brand code and name, while the
          // group filter still tests N.GRUPAID.
          sql +=
            "(select N.SIFRA SIFRA," +
            (
            radioKatBroj.isSelected() ? "N.KATBROJ" :
            radioFabrickiBroj.isSelected() ? "N.FAB_BROJ" :
            Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" : "N.BAR_KOD") +
            " KATBROJ," +
            "N.BAR_KOD," +
            "(N.NAZIV)NAZIV," +
            "N.JM," +
            " C.MINZAL MIN_ZAL," +
            "(L.KOLUL - L.KOLIZ)KOL,"+nabcen+
            opcCena+
            " " +
            cenaw.replace(".",
            "_") +
            ",sum(ROUND(" +
            "(L.KOLUL - L.KOLIZ)*" + opcCena + ",2)) VRIJEDNOST" +
            " ,G.SIFRA KLASA,P.SIFRA PODKL,(concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C ," +
            opcCena+" LAGCEN," +
            (
            radioKatBroj.isSelected() ? "(N.KATBROJ)" :
            radioFabrickiBroj.isSelected() ? "(N.FAB_BROJ)" : "(N.BAR_KOD)") +
            " BARKOD," +
            opcCena+" NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ" +
            " from lager  AS L" +
            " LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID " +
            " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID " +
            (
            aName.equalsIgnoreCase("Stanje lagera - total grupa") ? " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID " :
              " LEFT OUTER JOIN brend AS G on N.BREND=G.SIFRA ") +
            " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID " +
            " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID " +
            (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "") +
            "  AND L.NOMENID=C.NOMENID " +
            " where L.SKLAID = ? " +
            (Opcije.viseGodina ? " AND L.GODINA=? " : "") +
            " and N.PROIZVOD<>'U' " +
            whereGr+
            (podgrupaid != 0 ? " and N.PODGRUPAID= ? " : "") +
            (grupaid != 0 ? " and N.GRUPAID= ? " : "") +
            (zastupnicki_program.equalsIgnoreCase("D") ? " and  N.ZASTUPNICKI_PROGRAM='D' " : "") +
            (zastupnicki_program.equalsIgnoreCase("N") ? " and  N.ZASTUPNICKI_PROGRAM='N' " : "") +
            (oznakaleknelek != null ? " and N.OZNLEKNELEK= ? " : "") +
            (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "") +
            (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "") +
            " group by  G.SIFRA)T";
       }
        // The all-warehouses report has no warehouse filter and gives one row per article code.
        // KOL1 to KOL11 each sum net stock only for rows whose warehouse ID equals skla1 to
        // skla11; other rows add L.KOLUL - L.KOLUL, which is 0. For example, with skla2 = 7, an
        // article with 5 units net in warehouse 7 and 3 elsewhere gets 5 in KOL2.
        if (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve"))
        {
           sql =
             "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.KLASA,T.PODKL,T.SIFRA,"+(
              radioKatBroj.isSelected() ? "T.KATBROJ,"  :
              radioFabrickiBroj.isSelected() ? "T.FAB_BROJ," : "T.BAR_KOD,")+"T.NAZIV,T.JM,T.MIN_ZAL,T.KOL," +
             "T." + cenaw.replace(".", "_") + ","+"T."+Nazivi.VRIJEDNOST(false)+","+
             "T.NAZIV_B,T.NAZIV_C,T.LAGCEN,T.BARKOD," +
             "T.NABCEN,T.SIFRAS," +
             "T.KOL1,T.KOL2,T.KOL3,T.KOL4,T.KOL5,T.KOL6," +
             "T.KOL7,T.KOL8,T.KOL9,T.KOL10,T.KOL11" +
             " FROM (SELECT @b:=0)b, ";
           sql +=
             "(select N.SIFRA SIFRA,"+(
               radioKatBroj.isSelected() ? "N.KATBROJ,"  :
               radioFabrickiBroj.isSelected() ? "N.FAB_BROJ," : "N.BAR_KOD,")+"(N.NAZIV)NAZIV,N.JM," +
             " C.MINZAL MIN_ZAL,(L.KOLUL - L.KOLIZ)KOL," +
             opcCena+" " +
             cenaw.replace(".",
             "_") +
             ",((L.KOLUL - L.KOLIZ)*" + opcCena + ") " +
             Nazivi.VRIJEDNOST(false) +
             " ,G.SIFRA KLASA,P.SIFRA PODKL,(concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C ," +
             opcCena+ " LAGCEN," +
             (
               radioKatBroj.isSelected() ? "(N.KATBROJ)" :
               radioFabrickiBroj.isSelected() ? "(N.FAB_BROJ)" : "(N.BAR_KOD)") +
             " BARKOD," +
             opcCena+" NABCEN,S.SIFRA SIFRAS," +
             // kolicina po svakom od do 11 skladista
             " sum(if(S.ID="+skla1+",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol1, " +
             " sum(if(S.ID="+skla2+",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol2, " +
             " sum(if(S.ID="+skla3+",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol3, "+
             " sum(if(S.ID="+skla4+",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol4, "+
             " sum(if(S.ID="+skla5+",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol5, "+
             " sum(if(S.ID="+skla6+",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol6, "+
             " sum(if(S.ID="+skla7+",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol7, "+
             " sum(if(S.ID="+skla8+",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol8, "+ 
             " sum(if(S.ID="+skla9+",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol9, "+ 
             " sum(if(S.ID="+skla10+",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol10, " +
             " sum(if(S.ID="+skla11+",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol11 " +
             " from lager  AS L" +
             " LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID " +
             " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID " +
             " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID " +
             " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID " +
             " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID " +
             (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "") +
             " AND L.NOMENID=C.NOMENID " +
             " where N.PROIZVOD<>'U' " +
             (Opcije.viseGodina ? " AND L.GODINA=? " : "") +
             (podgrupaid != 0 ? " and N.PODGRUPAID= ? " : "") +
             (grupaid != 0 ? " and N.GRUPAID= ? " : "") +
             (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "") +
             " group by N.SIFRA " +
                      "order by G.SIFRA,P.SIFRA,N.NAZIV,N.SIFRA)T ";
        }
        // Trebovanje: KOL is net stock less reserved and KOLIZ includes the reserved quantity. For
        // example, KOLUL 20, KOLIZ 5 and KOLREZ 3 give KOL 12 and KOLIZ 8. VRIJEDNOST still uses
        // stock before reservation.
        if (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiTrebovanje"))
        {
           System.out.println("TREBOVANJE...");
           sql =
             "SELECT @b:=@b+1 as RBR,T.KLASA,T.PODKL,T.SIFRA,T.KATBROJ,T.BAR_KOD,T.FAB_BROJ," +
             "T.NAZIV,T.KOMPAK,T.JM,T.MIN_ZAL,T.KOL,T.KOLUL,T.KOLIZ,"+nabcena +
             "T." +
             cenaw.replace(".",
             "_") +
             "," +
             "T.VRIJEDNOST,T.NAZIV_B,T.NAZIV_C,T.LAGCEN," +
             "T.NABCEN,T.SIFRAS,T.DATUL ,T.KOLP" +
             " FROM (SELECT @b:=0)b, ";
           // DATUL is the latest DPO among UL, IN and PU movements of the article in this
           // warehouse, and KOLP is the quantity on the latest of those movements.
           sql +=
             "(select N.SIFRA SIFRA,"+(
               radioKatBroj.isSelected() ? "N.KATBROJ" :
               radioFabrickiBroj.isSelected() ? "N.FAB_BROJ" :
               Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" : "N.BAR_KOD")+" KATBROJ,"+
             "N.BAR_KOD,"+
             "(N.NAZIV)NAZIV,"+
             "N.KOMPAK,"+
             "N.JM,"+
             " C.MINZAL MIN_ZAL,"+
             "(L.KOLUL - L.KOLIZ-L.KOLREZ)KOL,"+
             "L.KOLUL,(L.KOLIZ+L.KOLREZ) KOLIZ,"+nabcen+
             opcCena+
             " "+
             cenaw.replace(".",
             "_")+
             ","+
             "ROUND((L.KOLUL - L.KOLIZ)*"+
             opcCena+",2) VRIJEDNOST"+
             " ,G.SIFRA KLASA,P.SIFRA PODKL," +
             "(concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C ,"+
             opcCena+
             " LAGCEN,"+
             opcCena+
             " NABCEN," +
             "S.SIFRA SIFRAS,"+
             "N.FAB_BROJ,"+ 
             "(SELECT MAX(DPO) FROM promet,promets WHERE promet.id=promets.prometid AND promet.SKLAID=L.SKLAID AND promet.VRPROM IN ('UL','IN','PU') AND promets.NOMENID=L.NOMENID)DATUL," +
             "(SELECT KOL FROM promets,promet WHERE promet.id=promets.prometid AND promet.SKLAID=L.SKLAID AND promet.VRPROM IN ('UL','IN','PU') AND promets.NOMENID=L.NOMENID ORDER BY DPO DESC LIMIT 1)KOLP"+
             " from lager  AS L"+
             " LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID "+
             " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID "+
             " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "+
             " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID "+
             " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID "+
             (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")+
             "  AND L.NOMENID=C.NOMENID "+
             " where L.SKLAID = ? "+
             (Opcije.viseGodina ? " AND L.GODINA=? " : "")+
             " and N.PROIZVOD<>'U' "+
             whereGr+
             (podgrupaid != 0 ? " and N.PODGRUPAID= ? " : "") +
             (grupaid != 0 ? " and N.GRUPAID= ? " : "") +
             (zastupnicki_program.equalsIgnoreCase("D") ? " and  N.ZASTUPNICKI_PROGRAM='D' " : "") +
             (zastupnicki_program.equalsIgnoreCase("N") ? " and  N.ZASTUPNICKI_PROGRAM='N' " : "") +
             (oznakaleknelek != null ? " and N.OZNLEKNELEK= ? " : "") +
             (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "") +
             (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "") +
             (aName.equalsIgnoreCase("Stanje lagera - cenovnik") ? " order by " : " order by G.SIFRA,P.SIFRA,") +
             orderBy +")T";
        }
        // The Opis report is the default query plus NOMENOP, the ten nomenopis description fields
        // joined by spaces through CONCAT_WS, which skips null parts.
        if (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiOpis"))
        {
           sql =
            "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR," +
            "T.KLASA,T.PODKL,T.SIFRA,T.KATBROJ,T.BAR_KOD," +
            "T.NAZIV,T.FAB_BROJ,T.JM,T.MIN_ZAL,T.KOL,"+nabcena +
            "T." +
            cenaw.replace(".",
            "_") +
            "," +
            "T.VRIJEDNOST,T.NAZIV_B,T.NAZIV_C,T.LAGCEN,T.BARKOD," +
            "T.NABCEN,T.SIFRAS, T.NOMENOP" +
            " FROM (SELECT @b:=0)b, ";
          sql +=
            "(select N.SIFRA SIFRA," +
            (
            radioKatBroj.isSelected() ? "N.KATBROJ" :
            radioFabrickiBroj.isSelected() ? "N.FAB_BROJ" :
            Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" : "N.BAR_KOD") +
            " KATBROJ," +
            "N.BAR_KOD," +
            "(N.NAZIV)NAZIV," +
            "N.JM," +
            " C.MINZAL MIN_ZAL," +
             kolw+"KOL,"+nabcen+
             opcCena + 
            " " +
            cenaw.replace(".",
            "_") +
            ",ROUND(" +
            kolw + "*" + opcCena + ",2) VRIJEDNOST" +
            " ,G.SIFRA KLASA,P.SIFRA PODKL,(concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C ," +
             opcCena + " LAGCEN," +
            (
            radioKatBroj.isSelected() ? "(N.KATBROJ)" :
            radioFabrickiBroj.isSelected() ? "(N.FAB_BROJ)" : "(N.BAR_KOD)") +
            " BARKOD," +
             opcCena + " NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ," +
             " CONCAT_WS(' ',NO.OPIS1,NO.OPIS2,NO.OPIS3," +
             " NO.OPIS4,NO.OPIS5," +
             "NO.OPIS6,NO.OPIS7,NO.OPIS8,NO.OPIS9,NO.OPIS10)NOMENOP"+
             " from lager  AS L" +
            " LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID " +
            " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID"+
            " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID " +
            " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID " +
            " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID " +
            " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID " +
            (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "") +
            "  AND L.NOMENID=C.NOMENID " +
            " where L.SKLAID = ? " +
            (Opcije.viseGodina ? " AND L.GODINA=? " : "") +
            " and N.PROIZVOD<>'U' " +
            whereGr+
            (nomenidOd != 0 ? " AND (L.NOMENID BETWEEN ? AND ?) " : "") +
            (podgrupaid != 0 ? " and N.PODGRUPAID= ? " : "") +
            (grupaid != 0 ? " and N.GRUPAID= ? " : "") +
            (zastupnicki_program.equalsIgnoreCase("D") ? " and  N.ZASTUPNICKI_PROGRAM='D' " : "") +
            (zastupnicki_program.equalsIgnoreCase("N") ? " and  N.ZASTUPNICKI_PROGRAM='N' " : "") +
            (oznakaleknelek != null ? " and N.OZNLEKNELEK= ? " : "") +
            (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "") +
            (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "") +
            (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiRezervacija") ? " AND L.KOLREZ <> 0 " : "") +
            (aReport.equalsIgnoreCase("IzvStanjeLageraIspodMinZaliha") ? " AND (L.KOLUL - L.KOLIZ)< C.MINZAL" : "") +
            (aName.equalsIgnoreCase("Stanje lagera - cenovnik") ? " order by " : " order by G.SIFRA,P.SIFRA,") +
             orderBy +
            ")T";
        }
       // izbor stays a single space unless the declaration dialog sets it, so the row repetition
       // below runs only for the declaration report.
       String izbor = " ";
       if (aReport.equalsIgnoreCase("CijeneMale13x5KatbrojBezCijeneLager"))
       {
          // For the declaration report the total and its label are hidden and the blank label is
          // shown in their place.
          txtSaldoVrednost.setVisible(false);
          lblUkupno.setVisible(false);
          lblUkupnoPrazno.setVisible(true);
          IzborDialog id = new IzborDialog(application.getMainFrame(), "Deklaracije - Jedan komad", 
            "Deklaracije - Broj uzastopnog ponavljanja po količini");
          // Cancelling the dialog stops the report before any query runs, so the previous rows
          // stay loaded.
          if (!id.execute())
          {
             return;
          }
          izbor = id.izabranaOpcija();
       }
       else
       {
       txtSaldoVrednost.setVisible(true);
       lblUkupno.setVisible(true);
       lblUkupnoPrazno.setVisible(false);
       }
       // Loads the query result into pom_kartica with the positional params, replacing the
       // previous rows.
       pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
       // report has to be set before configureTable, which picks the column layout from it.
       report = aReport;
       // svaki red se ponavlja onoliko puta kolika je kolicina
       if (izbor.equalsIgnoreCase("Deklaracije - Broj uzastopnog ponavljanja po količini"))
       {
          double k_kol;
          // Walks rows from last to first, so inserting copies right below row j never moves a row
          // not yet visited. Copies are added while k < KOL: KOL 3 gives two copies (three rows),
          // KOL 2.5 also gives two, and KOL of 1 or less leaves the row single.
          for(int j = pom_kartica.getRowCount()  -1; j > -1; j--)
          {
             k_kol = pom_kartica.getDoubleAtCol(j, "KOL");
             if(k_kol > 1)
             {
                Vector <Object> newRow = new Vector <Object> ();
                for (int l = 0; l < pom_kartica.getColumnCount(); l++)
                {
                   newRow.addElement(pom_kartica.getValueAt(j, l));
                }
                for (int k = 1; k < k_kol; k++)
                {
                   pom_kartica.insertRow(j + 1, newRow);
                }
             }
          }          
       }
       // The title comes from Procedure, based on the report name and the label, and also goes to
       // the report as izv_naslov.
       naslov = Procedure.vratiNaslovReporta(report, aName);
       paramsMap.put("izv_naslov", naslov);
       configureTable();
       // Sums the VRIJEDNOST column; the total field gets it rounded to 2 places for every report
       // except Sve.
       Map<String,Double> saldaKolona= Procedure.vratiSaldoZaKolone(pom_kartica, new String[] {"VRIJEDNOST"});
       if (!aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve"))
       {
          txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRIJEDNOST").doubleValue(), 2)).trim());
       }
       // Prepares the report from the loaded rows and parameters, then the base class finishes its
       // own print handling.
       PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
       super.printPressed(aControl, aName, aReport);
    }

   @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
    {
        // Only in edit mode: opens the article card view for the clicked row, passing the
        // warehouse code sifras, the year, and the row's SIFRA for both of the last two arguments.
        if (aEditMode)
        {
            IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(application, sifras, godina,
             pom_kartica.getIntAtCol(aRow, "SIFRA"),pom_kartica.getIntAtCol(aRow, "SIFRA"));
            application.showFrame(form);
        }
    }

   @Override
    public boolean unosIspravanDo(Component aControl)
    {
        // Each stage checks one more field in screen order and returns true early when aControl is
        // the field just reached, so leaving an early field does not complain about later ones;
        // saEkrana runs first so every check sees the current text.
        saEkrana();
        // Leaving the warehouse field itself is always accepted.
        if (aControl == txtSifras)
        {
            return true;
        }
        // Past the warehouse field, a code is required and its name label must be filled.
        if (sifras == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (txtSifrasNatpis.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Warehouse ID for the company and code, 0 if no row matched.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = (result ? rs.getIntAtCol("ID") : 0); 
        // Now that the warehouse is known, the range field's article browse is bound again with
        // the real sklaid.
        if (aControl == txtSifranOd)
        {
           KeyListeners.poveziBrowseArtikal(txtSifranOd, application, sklaid, godina, potvrda);
           return true;
        }
        // From-article code to nomen ID; an empty or unknown code gives 0, which printPressed
        // reads as no article range.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraOd);
        rs = readTab("nomen");
        result = !rs.isEmpty();
        nomenidOd = (result ? rs.getIntAtCol("ID") : 0); 
        if (aControl == txtSifranDo)
        {
           KeyListeners.poveziBrowseArtikal(txtSifranDo, application, sklaid, godina, potvrda);
           return true;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraDo);
        rs = readTab("nomen");
        result = !rs.isEmpty();
        nomenidDo = (result ? rs.getIntAtCol("ID") : 0); 
        // Range order is checked on codes, not IDs: sifraOd 150 with sifraDo 100 is rejected,
        // while equal codes or both 0 pass.
        if (sifraDo < sifraOd)
        {
           SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla (DO) mora biti veca od sifre (OD) artikla.");
           SwingUtil.setFocusTo(txtSifranDo, true);
           return false;
        }
        // The medikofarm fields have no checks of their own, and every path from here returns
        // true.
        if (aControl == txtZastupnickiProgram)
        {
            return true;
        }
        if (aControl == txtOznakaLekNelek)
        {
            return true;
        }
        return true;
    }

}
