/*
 * Books ledger lines from the nal table into the kuf book (the KPR button) or the kif book (the
 * KIR, KA and KV branches) for one month and date range. The window collects a month code, an
 * optional order type and two dates. saEkrana copies these into fields, and unosIspravanDo checks
 * them before printPressed runs. For the chosen book, printPressed reads grouped nal sums per
 * invoice and skips rows whose month is locked. For each remaining row it derives the amount
 * columns and writes one book entry through the inherited dodajUslov/dodajUpis/insertTab calls.
 * New entries are numbered after the highest REDBROJ already in that book.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.finansije.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import nove.pomocne.ProgresDijalog;

/**
 * Input window for the booking run; every database write happens in printPressed, after
 * unosIspravanDo has accepted the current screen values.
 */
public class Knjizenje_FinKufKifSrb
    extends IzvjestajFrame {

  private static final long serialVersionUID = 6247611319750472914L;

  /**
   * Month code input; its companion txtMesecNatpis shows the looked-up month name, and
   * unosIspravanDo treats an empty name as a rejected month.
   */
  private JTextField txtMesec;
  private JTextField txtMesecNatpis;
  /**
   * Optional order type input; left blank it parses to 0, which drops the N.VRSTA filter from the
   * KPR and KIR/KA queries.
   */
  private JTextField txtVrstaNaloga;
  private JTextField txtVrstaNalogaNatpis;
  private JTextField txtDatumod;
  private JTextField txtDatumdo;

  /**
   * Month code parsed by saEkrana; strToIntDef turns blank or non-numeric text into 0, which
   * unosIspravanDo rejects.
   */
  private int mesec = 0;
  /**
   * Order type filter; 0 means every type, and any other value adds both an "N.VRSTA = ?" clause
   * and a matching parameter.
   */
  private int vrstaNaloga = 0;
  /**
   * Shared lock flag, overwritten by the month check in unosIspravanDo and again for every row in
   * each booking loop; it holds only the last lookup.
   */
  private Boolean status = false;
  /**
   * Business year, used as a GODINA condition and parameter only when Opcije.viseGodina is on.
   */
  private int godina = 0;
  /**
   * Date range bounds; null when the text cannot be parsed, which unosIspravanDo reports as a
   * missing date.
   */
  private Date datumod = null;
  private Date datumdo = null;

  /**
   * The year is read from Procedure after super(aApp), and pack() comes last so the window is
   * sized to the components already laid out.
   */
  public Knjizenje_FinKufKifSrb(Application aApp) {
    super(aApp);
    setTitle("Knjiženje u Kpr-Kir!");
    // godina is fixed here for the life of the window, so a later change to
    // Procedure.godina_preduzeca does not affect an open form.
    godina = Procedure.godina_preduzeca;
    pack();
  }

  /**
   * Builds the four inputs; each one gets a ProveraUnosaListener bound to this form, so leaving a
   * field runs this form's input check.
   */
  protected void initComponents() {

    // mjesec
    txtMesec = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
    txtMesec.addFocusListener(new ProveraUnosaListener(this));
    // The month code uses a NumberDocument with argument 2; the order type below is set up the
    // same way.
    txtMesec.setDocument(new NumberDocument(2));

    txtMesecNatpis = SwingUtil.createReadOnlyTextField(192);
    // On focus change, NazivPoKljucuListener fills txtMesecNatpis from table MESEC by SIFRA,
    // showing NAZIV; unosIspravanDo depends on that name being present.
    txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec, txtMesecNatpis, "MESEC", "SIFRA", "NAZIV"));
    txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, application));

    // vrsta naloga
    txtVrstaNaloga = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
    txtVrstaNaloga.addFocusListener(new ProveraUnosaListener(this));
    txtVrstaNaloga.setDocument(new NumberDocument(2));

    txtVrstaNalogaNatpis = SwingUtil.createReadOnlyTextField(192);
    // Same name lookup for the order type, from table DOK keyed by VRSTAD and showing OPISD;
    // unlike the month, nothing rejects an empty name here.
    txtVrstaNaloga.addFocusListener(new NazivPoKljucuListener(txtVrstaNaloga,
        txtVrstaNalogaNatpis, "DOK",
        "VRSTAD",
        "OPISD"));
    txtVrstaNaloga.addKeyListener(KeyListeners.browseDok(txtVrstaNaloga, application));

    // datum od
    txtDatumod = SwingUtil.createSelectAllTextField(102, true);
    // DateDocument governs the date text; saEkrana later parses it with Util.strToDate.
    txtDatumod.setDocument(new DateDocument());
    txtDatumod.addFocusListener(new ProveraUnosaListener(this));

    // datum do
    txtDatumdo = SwingUtil.createSelectAllTextField(102, true);
    txtDatumdo.setDocument(new DateDocument());
    txtDatumdo.addFocusListener(new ProveraUnosaListener(this));
  }

  /**
   * No components go to the east side; inputs are placed north and buttons south.
   */
  protected void layoutComponentsEast(Container aContainer) {

  }

  /**
   * One column of three flow rows: month, order type, then the date range on a single line.
   */
  protected void layoutComponentsNorth(Container aContainer) {
    JPanel content = createGridPane(0, 1);
    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Mesec:", 70));
    row.add(txtMesec);
    row.add(txtMesecNatpis);
    content.add(row);

    // vrsta naloga
    row = createFlowPane();
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Vrsta nal.:", 70));
    row.add(txtVrstaNaloga);
    row.add(txtVrstaNalogaNatpis);
    content.add(row);

    // Po datum
    row = createFlowPane();
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum od:", 70));
    row.add(txtDatumod);
    row.add(SwingUtil.createJLabel("do:"));
    row.add(txtDatumdo);
    content.add(row);

    aContainer.add(content);
  }

  /**
   * The button labels double as action names; printPressed compares aName against these exact
   * strings, so renaming a button without changing those comparisons disconnects it.
   */
  protected void layoutComponentsSouth(Container aContainer) {
    JPanel buttons = createGridPane(0, 1);
    buttons.add(createButton(new DoAction(this, "Knjiženje u knjigu KPR-a", "")));
    buttons.add(createButton(new DoAction(this, "Knjiženje u knjigu KIR-a", "")));
    buttons.add(createButton(new DoAction(this, "Knjiženje u knjigu KA", "")));
    aContainer.add(buttons);
  }

  protected void layoutComponentsWest(Container aContainer) {

  }

  /**
   * Re-reads all four inputs into the fields; it must run before any check or query, and
   * unosIspravanDo calls it first.
   */
  public void saEkrana() {
    mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
    vrstaNaloga = NumberUtil.strToIntDef(txtVrstaNaloga.getText().trim(), 0);
    datumod = Util.strToDate(txtDatumod.getText().trim());
    datumdo = Util.strToDate(txtDatumdo.getText().trim());
  }

  /**
   * Obrati akciju !!!
   *
   * @param aControl Component
   * @param aName String
   * @param aReport String
   */
  public void printPressed(Component aControl, String aName, String aReport) {
    // Runs the input checks, then compares aName with each branch label; the KPR branch writes to
    // kuf, the KIR and KA branch writes to kif, and the KV branch writes to kif. Each branch
    // disposes the window when it finishes.
    SystemOut.println("PRINT !");

    // The check stops early at the field passed in, so it covers every field only when aControl is
    // none of the four inputs.
    if (!unosIspravanDo(aControl))
      return;

    SystemOut.println("PRINT OK");

    // True only when the TRIGEMA option is on and its value equals 2012; the KPR query then takes
    // OSNOVICAO and OSNOVICAP from BROJKUF 81 and 82.
    boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) ? Opcija.vrednostDouble(Opcija.TRIGEMA) == 2012 : false;

    // When this option is on and Opcije.verzija is "S", the KPR query adds four non-deductible
    // sums, and par_izndpdv, par_iznd and the written columns change with it.
    boolean neobveznici_u_kuf = Opcija.ukljuceno(Opcija.NEOBVEZNICI_U_KUF);

    // Model for the report of invoices already booked under another kif VRSTA; it is filled only
    // in the KIR/KA branch, and each added row must follow this column order.
    Vector<String> kolone = new Vector<>();
    kolone.add("DATD");
    kolone.add("VRSTA");
    kolone.add("NALOG");
    kolone.add("RACUN");
    kolone.add("KNJIGA");
    kolone.add("RED");
    kolone.add("KNJIGA_ST");
    kolone.add("RED_ST");
    CursorTableModel ctm_racuni_druga_knjiga = new CursorTableModel(kolone);

    // KPR branch: one kuf entry per grouped invoice, with a single REDBROJ counter.
    if (aName.equalsIgnoreCase("Knjiženje u knjigu KPR-a")) {

      // Declining the confirmation returns focus to the start date before anything is written.
      boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite knjiženje u KPR?");
      if (! (potvrda)) {
        SwingUtil.setFocusTo(txtDatumod);
        return;
      }

      // Progress dialog, updated once per row and closed after the loop.
      ProgresDijalog oznaka = new ProgresDijalog("Knjiženje",
                                                 "Automatsko knjiženje",
                                                 "Knjiženje je završeno", 450, 45);

      boolean komt_pdvw = true;
      int     NalKufMesec = mesec;
      int     max_redbroj = 0;
      String  par_vrsta = "";
      int     par_sifras = 0;
      int     par_mesec = 0;
      String  par_pdv_dod = "";
      double     par_izndpdv = 0;
      double     par_pausal = 0;
      double     par_iznd = 0;
      double     par_ulpdv = 0;
      double     par_ulpdv1 = 0;
      double     par_ulpdv_da = 0;
      double     par_ulpdv_ne = 0;
      double     par_iznd_ne = 0;
      double     par_iznd_polj = 0;
      double     par_iznd_os = 0;
      String  par_vrprom = "";
      String  komt_entitet = "";
      double     par_osnovino8 = 0;
      double     par_osnovino18 = 0;
      double     par_osnovicao = 0;
      double     par_osnovicap = 0;

      Date par_datumknjiz = null;

      // Highest kuf REDBROJ for this company, for the year when viseGodina is on, and for VRSTA
      // 'UF'. New entries continue from it.
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

      if (Opcije.viseGodina)
        dodajUslov("GODINA", godina);

      // Every query row carries UFIF 'UF': the WHERE keeps only documents whose D.UFIF is 'UF' or
      // 'SL', and the SELECT maps 'SL' to 'UF'. So one counter read for 'UF' covers all rows.
      dodajUslov("VRSTA", "UF");

      CursorTableModel c_maxrbr = findCol("kuf", "MAX(REDBROJ)AS REDBROJ");

      boolean result = !c_maxrbr.isEmpty();
      max_redbroj = c_maxrbr.getIntAtCol("REDBROJ");

      SystemOut.println("***********max_redbroj" + max_redbroj);

      // Parameter order must match the placeholders: SIFRA, GODINA when viseGodina is on, M.SIFRA
      // (the month code), the two DATD bounds, then VRSTA when the filter is set. Both optional
      // parts test the same flags as the SQL text.
      ArrayList params = new ArrayList();

      params.add(Procedure.sifra_preduzeca);
      if (Opcije.viseGodina)
        params.add(godina);
      params.add(NalKufMesec);
      params.add(datumod);
      params.add(datumdo);

      if(vrstaNaloga!=0)
        params.add(vrstaNaloga);

      // Groups nal lines by date, order type, order number, invoice and PDV_DOD, summing by
      // account BROJKUF. BROJKUF 7 goes to IZNDPDV, with the sign flipped on accounts starting
      // with '2'. 11 goes to ULPDV18, 12 on class-2 accounts to ULPDV8, and 8 to OSLNABAVKE.
      // "N.DUGUJE-N.DUGUJE" supplies the zero branch. HAVING drops groups where
      // IZNDPDV+OSLNABAVKE+ULPDV18+ULPDV8 is 0.
      String sql = "SELECT N.SIFRA,N.NALOG,N.RED,N.VRSTA,N.DATN,N.DATD,N.OPIS,N.SKLAID, MAX(K.ID) AS SIFRAK," +
          "(KO.KONTO)KONTO,SUM(N.DUGUJE) AS DUGUJE, SUM(N.POTRAZ) AS POTRAZ,(O.SIFRA)ORG,N.RACUN,IF(D.UFIF = 'SL','UF',D.UFIF)UFIF,(D.UFIF)UFIF_DOK,(N.MESECID)MESEC," +
          "(N.PDV_DOD)PDV_DOD,MAX(N.TIP_ULAZA) AS TIP_ULAZA, " +
          "SUM(IF(KO.BROJKUF=7,  (N.POTRAZ-N.DUGUJE)*if(LEFT(KO.KONTO,1)='2' "+(Dodatak.hermes()?"AND N.VRSTA<>9":"")+",-1,1),IF(N.OPIS LIKE '%GRATIS%',  N.DUGUJE,N.DUGUJE-N.DUGUJE)))IZNDPDV, " +
          "SUM(IF(KO.BROJKUF=11, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))ULPDV18, " +
          "SUM(IF(KO.BROJKUF=12 AND LEFT(KO.KONTO,1)='2', N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))ULPDV8, "+
          (opcija_trigma ?
           "SUM(IF(KO.BROJKUF=81 AND N.UFIF='UF', N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))OSNOVICAO,":
           Dodatak.hermes() ?
          " SUM(IF((KO.BROJKUF=11 AND N.UFIF='UF') OR (KO.BROJKUF=11 AND N.VRSTA=9 AND N.PDV_DOD='8a.2') OR N.PDV_DOD='8a' OR N.PDV_DOD='8a.7', N.OSNOVICA,N.DUGUJE-N.DUGUJE))OSNOVICAO, "
           :"SUM(IF((KO.BROJKUF=11 AND N.UFIF='UF') OR N.PDV_DOD='8a' OR N.PDV_DOD='8a.7' OR ((N.PDV_DOD='8g.1' OR N.PDV_DOD='8b.2') AND D.UFIF = 'SL'), N.OSNOVICA,N.DUGUJE-N.DUGUJE))OSNOVICAO,")+
          (opcija_trigma ?
           "SUM(IF(KO.BROJKUF=82 AND N.UFIF='UF', N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))OSNOVICAP,":
           Dodatak.hermes() ?
          "SUM(IF((KO.BROJKUF=12 AND N.UFIF='UF') OR (KO.BROJKUF=12 AND N.VRSTA=9 AND N.PDV_DOD='8a.2'), N.OSNOVICA,N.DUGUJE-N.DUGUJE))OSNOVICAP," +
          "SUM(IF(N.VRSTA=40 AND LEFT(KO.KONTO,1)='2', N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))ULPDV_hermes, " :
          "SUM(IF(KO.BROJKUF=12 AND N.UFIF='UF', N.OSNOVICA,N.DUGUJE-N.DUGUJE))OSNOVICAP,")+
          "SUM(IF(KO.BROJKUF=8, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))OSLNABAVKE, " +
          (neobveznici_u_kuf && Opcije.verzija.equalsIgnoreCase("S") ?
           "SUM(N.OSNOVNICA_NEODBITNOG_PDV_OPSTA_S)OSNOVNICA_NEODBITNOG_PDV_OPSTA_S, " +
           "SUM(N.NEODBITNI_PDV_OPSTA_S)NEODBITNI_PDV_OPSTA_S, " +
           "SUM(N.OSNOVNICA_NEODBITNOG_PDV_POSEBNA_S)OSNOVNICA_NEODBITNOG_PDV_POSEBNA_S, " +
           "SUM(N.NEODBITNI_PDV_POSEBNA_S)NEODBITNI_PDV_POSEBNA_S," :
           "") +
           "SUM(N.ULPDV_NE)ULPDV_NE, KO.BROJKUF " +
          "FROM nal AS N " +
          "LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID " +
          "LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID " +
          "LEFT OUTER JOIN org AS O ON N.ORGID=O.ID " +
          "LEFT OUTER JOIN mesec AS M ON N.MESECID=M.ID " +
          "LEFT OUTER JOIN dok as D on N.VRSTA=D.VRSTAD  " +
          "WHERE N.RACUN <>'' AND N.SIFRA= ?   " +
          (Opcije.viseGodina ? " AND N.GODINA=? " : "") +
          " AND M.SIFRA=?  AND (D.UFIF = 'UF' OR (D.UFIF = 'SL' AND N.UFIF <> 'IF')) " +
          " AND N.DATD between ? and ?  " +
          (vrstaNaloga != 0 ? " AND N.VRSTA = ? " : "") +
          "GROUP BY N.SIFRA,N.DATD,N.VRSTA,N.NALOG,0+N.RACUN,0+SUBSTRING(N.RACUN,INSTR(N.RACUN, '-')+1),N.RACUN, N.PDV_DOD " +
          " HAVING (IZNDPDV+OSLNABAVKE+ULPDV18+ULPDV8<>0 )";

      // Result rows are processed in query order; the cursor is edited in place below, where
      // SIFRAK may be replaced.
      CursorTableModel c_finkuf = DataCollector.vratiKursorZa(sql,params);

      for (int i = 0; i < c_finkuf.getRowCount(); i++) {

        oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + c_finkuf.getRowCount());

        // With more than 99 rows the percent is (i+1) divided by rowCount/99 in integer division;
        // for 198 rows the divisor is 2, so row 198 shows 99. With 99 rows or fewer, the row
        // number itself is shown.
        if (c_finkuf.getRowCount() > 99) {
          oznaka.postaviProcenat( (i + 1) / (c_finkuf.getRowCount() / 99));
        }
        else {
          oznaka.postaviProcenat(i + 1);
        }

        // provjera zaključenosti mjeseca

        dodajUslov("ID", c_finkuf.getIntAtCol(i, "MESEC"));
        // This local named mesec hides the int field mesec for the rest of the loop body.
        CursorTableModel mesec = findCol("mesec", "STATUS");
        status = !mesec.isEmpty() ? mesec.getBoolEunAtCol("STATUS") : false;

        if (!this.status) {

          dodajUslov("ID", c_finkuf.getIntAtCol(i, "SIFRAK"));
          CursorTableModel komt = findCol("komt", "PDV");

          result = !komt.isEmpty();
          komt_pdvw = result ? komt.getBoolEunAtCol("PDV") : false;

          SystemOut.println("***********komt_pdvw-" + komt_pdvw);

          // Partner ENTITET, read only when the row has a partner ID; with SIFRAK 0 it is empty,
          // so the INO handling below cannot apply.
          if (c_finkuf.getIntAtCol(i, "SIFRAK") != 0) {
            dodajUslov("ID", c_finkuf.getIntAtCol(i, "SIFRAK"));
            komt = readTab("komt");
            SystemOut.println("***********dakomt_pdvw" + komt_pdvw);
            komt_entitet = komt.getStringAtCol("ENTITET");
          }
          else {
            komt_entitet = "";
          }

          SystemOut.println("***********par_vrsta-" + par_vrsta);
          par_vrsta = c_finkuf.getStringAtCol(i, "UFIF");
          SystemOut.println("***********par_vrsta-" + par_vrsta);
          par_sifras = c_finkuf.getIntAtCol(i, "SKLAID");
          par_mesec = c_finkuf.getIntAtCol(i, "MESEC");
          par_pdv_dod = c_finkuf.getStringAtCol(i, "PDV_DOD");
          par_izndpdv = c_finkuf.getDoubleAtCol(i, "IZNDPDV");
          SystemOut.println("***********par_izndpdv-" + par_izndpdv);
          par_osnovicao = c_finkuf.getDoubleAtCol(i, "OSNOVICAO");
          par_osnovicap = c_finkuf.getDoubleAtCol(i, "OSNOVICAP");
          // When either base sum is non-zero, IZNDPDV is rebuilt from the bases and PDV parts.
          // With OSNOVICAO 100, OSNOVICAP 0, ULPDV18 20, ULPDV_NE 0 and ULPDV8 0, it becomes 120.
          // In "S" mode the two non-deductible bases are added as well.
          if ( (par_osnovicao + par_osnovicap) != 0) {
            if(neobveznici_u_kuf && Opcije.verzija.equalsIgnoreCase("S"))
              par_izndpdv = par_osnovicao +
                  par_osnovicap + c_finkuf.getDoubleAtCol(i, "ULPDV18") +
                  c_finkuf.getDoubleAtCol(i, "ULPDV_NE") +
                  c_finkuf.getDoubleAtCol(i, "ULPDV8")+
                  c_finkuf.getDoubleAtCol(i, "OSNOVNICA_NEODBITNOG_PDV_OPSTA_S")+
                  c_finkuf.getDoubleAtCol(i, "OSNOVNICA_NEODBITNOG_PDV_POSEBNA_S");
            else
              par_izndpdv = par_osnovicao +
                  par_osnovicap + c_finkuf.getDoubleAtCol(i, "ULPDV18") +
                  c_finkuf.getDoubleAtCol(i, "ULPDV_NE") +
                  c_finkuf.getDoubleAtCol(i, "ULPDV8");
          }
          SystemOut.println("***********par_izndpdv-" + par_izndpdv);
          SystemOut.println("***********par_osnovicao-" + par_osnovicao);
          SystemOut.println("***********par_osnovicap-" + par_osnovicap);
          SystemOut.println("***********ULPDV18-" + c_finkuf.getDoubleAtCol(i, "ULPDV18"));
          SystemOut.println("***********ULPDV_NE-" + c_finkuf.getDoubleAtCol(i, "ULPDV_NE"));
          SystemOut.println("***********ULPDV8-" + c_finkuf.getDoubleAtCol(i, "ULPDV8"));
          par_pausal = 0;
          // par_iznd is the total minus the three PDV parts; the example above gives 120 - 20 - 0
          // - 0 = 100. In "S" mode it is just OSNOVICAO + OSNOVICAP.
          if(neobveznici_u_kuf && Opcije.verzija.equalsIgnoreCase("S"))
            par_iznd = par_osnovicao + par_osnovicap;
          else
            par_iznd = par_izndpdv -c_finkuf.getDoubleAtCol(i, "ULPDV18") - c_finkuf.getDoubleAtCol(i, "ULPDV_NE") - c_finkuf.getDoubleAtCol(i, "ULPDV8");
          par_ulpdv1 = c_finkuf.getDoubleAtCol(i, "ULPDV8");
          // ULPDV_DA combines ULPDV18 and ULPDV8; this sum and ULPDV_NE decide below whether the
          // row carries any PDV.
          par_ulpdv_da = c_finkuf.getDoubleAtCol(i, "ULPDV18") + c_finkuf.getDoubleAtCol(i, "ULPDV8");
          par_ulpdv_ne = c_finkuf.getDoubleAtCol(i, "ULPDV_NE");
          par_iznd_ne = 0;
          par_iznd_polj = 0;
          par_iznd_os = 0;
          par_vrprom = "FN";
          par_datumknjiz = c_finkuf.getDateAtCol(i, "DATD");
          par_osnovino8 = 0;
          par_osnovino18 = 0;

          // A row with no PDV that is not an SL document is written as IZND_NE only, using the
          // query's IZNDPDV plus OSLNABAVKE rather than the rebuilt total. IZNDPDV 50 and
          // OSLNABAVKE 0 give IZND_NE 50 and zero for IZNDPDV and IZND.
          if (par_ulpdv_da + par_ulpdv_ne == 0 && !c_finkuf.getStringAtCol(i, "UFIF_DOK").equalsIgnoreCase("SL")) {
            par_izndpdv = 0;
            par_iznd = 0;
            par_iznd_ne = c_finkuf.getDoubleAtCol(i, "IZNDPDV")+c_finkuf.getDoubleAtCol(i, "OSLNABAVKE");
          }

          // For an INO partner on a non-SL document, the two base sums move to OSNOVINO18 and
          // OSNOVINO8, and the total, amount, ULPDV_DA and both base columns are cleared.
          if (komt_entitet.equalsIgnoreCase("INO") && !c_finkuf.getStringAtCol(i, "UFIF_DOK").equalsIgnoreCase("SL")) {

            //knjižiti po prodjatoj osnovici!!!

            par_osnovino18 = par_osnovicao;
            par_osnovino8 = par_osnovicap;
            par_izndpdv = 0;
            par_iznd = 0;
            par_ulpdv_da = 0;
            par_osnovicap = 0;
            par_osnovicao = 0;
          }

          // Repeats the no-PDV rule for every partner that is not INO, SL documents included. An
          // SL row with no PDV, skipped by the first test, is still moved to IZND_NE here.
          if (par_ulpdv_da + par_ulpdv_ne == 0 && !komt_entitet.equalsIgnoreCase("INO")) {
            par_izndpdv = 0;
            par_iznd = 0;
            par_iznd_ne = c_finkuf.getDoubleAtCol(i, "IZNDPDV")+c_finkuf.getDoubleAtCol(i, "OSLNABAVKE");
          }

          // When Dodatak.hermes() is true, PDV_DOD and the order type override the amounts. For
          // 8a.7, ULPDV is IZNDPDV minus OSNOVICAO and the other amounts are cleared. Order types
          // 58 and 40 clear or replace the bases. 40 reads ULPDV_hermes, a column the query adds
          // only when Dodatak.hermes() is true and the TRIGEMA test is false.
          if(Dodatak.hermes()){ // Hermes

            if(c_finkuf.getStringAtCol(i, "PDV_DOD").equalsIgnoreCase("8a") ){
              par_ulpdv = c_finkuf.getDoubleAtCol(i, "ULPDV_NE");
            }else{
              par_ulpdv = c_finkuf.getDoubleAtCol(i, "ULPDV18");
            }

            if(c_finkuf.getStringAtCol(i, "PDV_DOD").equalsIgnoreCase("8a.7")){
              par_ulpdv = c_finkuf.getDoubleAtCol(i, "IZNDPDV") - c_finkuf.getDoubleAtCol(i, "OSNOVICAO");
              par_ulpdv_da = par_ulpdv;
              par_izndpdv = 0;
              par_iznd = 0;
              par_iznd_ne = 0;
            }
            if(c_finkuf.getStringAtCol(i, "PDV_DOD").equalsIgnoreCase("8a.5")){
              // For 8a.5 with no OSNOVICAP, OSNOVICAO takes par_iznd as computed above, so this
              // must stay after the no-PDV rules that may have zeroed it.
              if(par_osnovicap == 0) par_osnovicao = par_iznd;
            }
            if(c_finkuf.getStringAtCol(i, "PDV_DOD").equalsIgnoreCase("8d.2")){
              par_iznd_ne = c_finkuf.getDoubleAtCol(i, "IZNDPDV");
            }
            if(c_finkuf.getIntAtCol(i, "VRSTA") == 58){
              par_iznd = 0;
              par_izndpdv = 0;
              par_osnovicao = 0;
              par_osnovicap = 0;
            }
            if(c_finkuf.getIntAtCol(i, "VRSTA") == 40 ){
              par_iznd = 0;
              par_izndpdv = 0;
              par_ulpdv = c_finkuf.getDoubleAtCol(i, "ULPDV_hermes");
              par_ulpdv_da = c_finkuf.getDoubleAtCol(i, "ULPDV_hermes");
              par_osnovicao = c_finkuf.getDoubleAtCol(i, "IZNDPDV") - c_finkuf.getDoubleAtCol(i, "ULPDV_hermes");
              par_osnovicap = 0;
              par_iznd_ne = 0;
            }

          }else{
            par_ulpdv = c_finkuf.getDoubleAtCol(i, "ULPDV18");
          }

          // In "S" mode, a BROJKUF 8 row with non-zero OSLNABAVKE and no partner takes the KOMTID
          // of a UF nal line with the same date and invoice. When one is found, SIFRAK in the
          // cursor is replaced and IZNDPDV becomes OSLNABAVKE.
          if(neobveznici_u_kuf && Opcije.verzija.equalsIgnoreCase("S") && c_finkuf.getIntAtCol(i, "BROJKUF") == 8 && c_finkuf.getDoubleAtCol(i, "OSLNABAVKE") != 0 && c_finkuf.getIntAtCol(i, "SIFRAK")==0){

            ArrayList<Object> paramsNeodbitniPDV = new ArrayList<>();

            // Parameters follow the placeholders: SIFRA, optional GODINA, DATD, RACUN.
            paramsNeodbitniPDV.add(Procedure.sifra_preduzeca);
            if (Opcije.viseGodina)
              paramsNeodbitniPDV.add(godina);
            paramsNeodbitniPDV.add(Util.dateToSQLDate(c_finkuf.getDateAtCol(i, "DATD")));
            paramsNeodbitniPDV.add(c_finkuf.getStringAtCol(i, "RACUN"));

            String sql_komtOdbitniPDV = "select KOMTID from nal where  SIFRA = ? " +
                (Opcije.viseGodina ? " and GODINA = ? " : "")+
                "and UFIF = 'UF'  and datd = ?  and RACUN = ? and KOMTID<>0";

            CursorTableModel ctmodbitniPDV = DataCollector.vratiKursorZa(sql_komtOdbitniPDV, paramsNeodbitniPDV);

            if(!ctmodbitniPDV.isEmpty() && ctmodbitniPDV.getIntAtCol("KOMTID")!=0){
              SystemOut.println("kufNeodbitni "+ctmodbitniPDV.getIntAtCol("KOMTID"));
              c_finkuf.setValueAt(ctmodbitniPDV.getIntAtCol("KOMTID"), i, "SIFRAK");
              par_izndpdv = c_finkuf.getDoubleAtCol(i, "OSLNABAVKE");
            }
          }

          // An SL document still without a partner takes MAX(KOMTID) from nal lines of the same
          // date, invoice, order type and number. It is stored into the cursor because the KOMTID
          // key below reads SIFRAK from there.
          if(c_finkuf.getIntAtCol(i, "SIFRAK")==0 && c_finkuf.getStringAtCol(i, "UFIF_DOK").equalsIgnoreCase("SL") ) {

            dodajUslov("SIFRA", Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("DATD", Util.dateToSQLDate(c_finkuf.getDateAtCol(i, "DATD")));
            dodajUslov("RACUN", c_finkuf.getStringAtCol(i, "RACUN"));
            dodajUslov("VRSTA", c_finkuf.getIntAtCol(i, "VRSTA"));
            dodajUslov("NALOG", c_finkuf.getIntAtCol(i, "NALOG"));
            CursorTableModel ctm_komt = findCol("nal", "MAX(KOMTID)KOMTID");
            if(!ctm_komt.isEmpty() && ctm_komt.getIntAtCol("KOMTID")!=0) {
              SystemOut.println("kufNeodbitni "+ctm_komt.getIntAtCol("KOMTID"));
              c_finkuf.setValueAt(ctm_komt.getIntAtCol("KOMTID"), i, "SIFRAK");
            }
          }

          //provjera da li je ranije knjiženo  !!!
          dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
          if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);
          dodajUslov("VRSTA", c_finkuf.getStringAtCol(i, "UFIF"));
          dodajUslov("DATUM", Util.dateToSQLDate(c_finkuf.getDateAtCol(i, "DATD")));
          dodajUslov("RACUN", c_finkuf.getStringAtCol(i, "RACUN"));
          dodajUslov("KOMTID", c_finkuf.getStringAtCol(i, "SIFRAK"));
          dodajUslov("PDV_DOD", par_pdv_dod);

          CursorTableModel kuf = readTab("kuf");
          boolean ranijeKnjizeno = !kuf.isEmpty();

          // Only a new entry advances the counter; with a maximum of 41, the first new row gets 42
          // and the next 43, while rows already booked keep their number.
          if(!ranijeKnjizeno) {
          ++max_redbroj;
          SystemOut.println("***********max_redbroj" + max_redbroj);
            SystemOut.println("***********par_redbroj" + max_redbroj);
          }

          // uslovi za upis u kuf
          dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
          if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);
          dodajUslov("VRSTA", c_finkuf.getStringAtCol(i, "UFIF"));
          dodajUslov("DATUM", Util.dateToSQLDate(c_finkuf.getDateAtCol(i, "DATD")));
          dodajUslov("RACUN", c_finkuf.getStringAtCol(i, "RACUN"));
          dodajUslov("KOMTID", c_finkuf.getStringAtCol(i, "SIFRAK"));
          dodajUslov("PDV_DOD", par_pdv_dod);

          if(!ranijeKnjizeno) dodajUpis("REDBROJ", max_redbroj);

          dodajUpis("DATKNJIZENJA", par_datumknjiz);
          dodajUpis("MESECID", par_mesec);
          dodajUpis("SKLAID", par_sifras);
          dodajUpis("IZND", par_iznd);
          dodajUpis("IZNDPDV", par_izndpdv);
          dodajUpis("PAUSAL", par_pausal);
          dodajUpis("ULPDV", par_ulpdv);
          dodajUpis("ULPDV1", par_ulpdv1);
          dodajUpis("ULPDV_DA", par_ulpdv_da);
          dodajUpis("ULPDV_NE", par_ulpdv_ne);
          dodajUpis("IZND_NE", par_iznd_ne);
          dodajUpis("IZND_POLJ", par_iznd_polj);
          dodajUpis("IZND_OS", par_iznd_os);
          dodajUpis("VRPROM", par_vrprom);
          dodajUpis("OSNOVINO18", par_osnovino18);
          dodajUpis("OSNOVINO8", par_osnovino8);
          dodajUpis("OSNOVICAO", par_osnovicao);
          dodajUpis("OSNOVICAP", par_osnovicap);
          dodajUpis("SIFKOR", Procedure.sifra_korisnika);
          dodajUpis("NALVRSTA", c_finkuf.getIntAtCol(i, "VRSTA"));
          dodajUpis("NALNALOG", c_finkuf.getIntAtCol(i, "NALOG"));
          dodajUpis("TIP_ULAZA", c_finkuf.getIntAtCol(i, "TIP_ULAZA"));

          // "S" mode also writes the four non-deductible sums and copies the POSEBNA pair into
          // IZND1 and ULPDV_NE1.
          if(neobveznici_u_kuf && Opcije.verzija.equalsIgnoreCase("S")){
            dodajUpis("OSNOVNICA_NEODBITNOG_PDV_OPSTA_S", c_finkuf.getDoubleAtCol(i, "OSNOVNICA_NEODBITNOG_PDV_OPSTA_S"));
            dodajUpis("NEODBITNI_PDV_OPSTA_S", c_finkuf.getDoubleAtCol(i, "NEODBITNI_PDV_OPSTA_S"));
            dodajUpis("OSNOVNICA_NEODBITNOG_PDV_POSEBNA_S", c_finkuf.getDoubleAtCol(i, "OSNOVNICA_NEODBITNOG_PDV_POSEBNA_S"));
            dodajUpis("NEODBITNI_PDV_POSEBNA_S", c_finkuf.getDoubleAtCol(i, "NEODBITNI_PDV_POSEBNA_S"));
            dodajUpis("IZND1", c_finkuf.getDoubleAtCol(i, "OSNOVNICA_NEODBITNOG_PDV_POSEBNA_S"));
            dodajUpis("ULPDV_NE1", c_finkuf.getDoubleAtCol(i, "NEODBITNI_PDV_POSEBNA_S"));
          }

          insertTab("kuf");

          boolean opcija_rbr_iz_kufkif = Opcija.ukljuceno(Opcija.KNJIZENJA_FIN_KUFKIF_RBR_U_OPIS);

          // For a new entry with the option on, matching nal lines get OPIS prefixed with "KPR",
          // the row's UFIF and the new number; with number 42 the prefix is "KPR UF 42 ". Because
          // already booked entries skip this, a second run does not add a second prefix.
          if(!ranijeKnjizeno && opcija_rbr_iz_kufkif) {

            ArrayList<Object> paramsUpdate = new ArrayList<>();

            paramsUpdate.add(Procedure.sifra_preduzeca);
            if(Opcije.viseGodina) paramsUpdate.add(godina);
            paramsUpdate.add(c_finkuf.getStringAtCol(i, "UFIF"));
            paramsUpdate.add(Util.dateToSQLDate(c_finkuf.getDateAtCol(i, "DATD")));
            paramsUpdate.add(c_finkuf.getStringAtCol(i, "RACUN"));
            paramsUpdate.add(c_finkuf.getStringAtCol(i, "PDV_DOD"));

            DataDoCode.izvrsiKod("UPDATE nal SET OPIS = CONCAT('KPR "+c_finkuf.getStringAtCol(i, "UFIF")+" "+max_redbroj+" ', OPIS)  WHERE SIFRA = ? "+
                                 (Opcije.viseGodina ? " AND GODINA=? " : "")+
                                 " AND UFIF = ? AND DATD = ? AND RACUN = ? AND PDV_DOD = ?",paramsUpdate);
          }
        }
      }
      // Runs once after every row is processed, then closes the window; the later branches do not
      // match this aName.
      oznaka.zatvori();
      this.dispose();
    }

    // The KIR and KA buttons share this branch; the button name selects the counters and the
    // document filter, and both show the KIR confirmation text.
    if (aName.equalsIgnoreCase("Knjiženje u knjigu KIR-a") || aName.equalsIgnoreCase("Knjiženje u knjigu KA")) {

      boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite knjiženje u KIR?");
      if (! (potvrda)) {
        SwingUtil.setFocusTo(txtDatumod);
        return;
      }

      ProgresDijalog oznaka = new ProgresDijalog("Knjiženje", "Automatsko knjiženje", "Knjiženje je završeno", 450,
          45);

      int NalKifMesec = mesec;
      int max_redbroj = 0;
      int par_sifras = 0;
      int par_mesec = 0;
      Date par_datumknjiz = null;
      int par_sifrak = 0;
      double par_izpdv = 0;
      double par_iz_izvoz = 0;
      double par_izpdv_ne = 0;
      double par_osnovica = 0;
      double par_osnovica8 = 0;
      double par_pdv = 0;
      double par_pdv8 = 0;
      double par_osnovicane = 0;
      double par_pdv_ne = 0;
      double par_provizija = 0;
      String par_vrprom = "";
      String par_pdv_dod = "";
      String par_gotovina = "";

      // One REDBROJ counter per kif VRSTA, seeded from the current maximum: IF, MN and SL for KIR,
      // and KA alone for KA. The row's UFIF chooses the counter.
      HashMap<String, Integer> mapVrstaRbr = new HashMap<>();

      if (aName.equalsIgnoreCase("Knjiženje u knjigu KIR-a")) {

        //uzeti ispravna dokumenta - sa ispravnim vrstama dokumenata (da li se uzimaju samo inovisne ili i nefak.inov i med naredbe)
        //prvo za IF
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
          dodajUslov("GODINA", godina);
        dodajUslov("VRSTA", "IF");

        CursorTableModel c_maxrbr = findCol("kif", "MAX(REDBROJ)AS REDBROJ");
        mapVrstaRbr.put("IF", c_maxrbr.getIntAtCol("REDBROJ"));

        //za MN
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
          dodajUslov("GODINA", godina);
        dodajUslov("VRSTA", "MN");

        c_maxrbr = findCol("kif", "MAX(REDBROJ)AS REDBROJ");
        mapVrstaRbr.put("MN", c_maxrbr.getIntAtCol("REDBROJ"));

        //za SL za IF
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
          dodajUslov("GODINA", godina);
        dodajUslov("VRSTA", "SL");

        c_maxrbr = findCol("kif", "MAX(REDBROJ)AS REDBROJ");
        mapVrstaRbr.put("SL", c_maxrbr.getIntAtCol("REDBROJ"));
      }
      else {
        //uzeti ispravna dokumenta - sa ispravnim vrstama dokumenata (da li se uzimaju samo inovisne ili i nefak.inov i med naredbe)
        //za KA
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
          dodajUslov("GODINA", godina);
        dodajUslov("VRSTA", "KA");

        CursorTableModel c_maxrbr = findCol("kif", "MAX(REDBROJ)AS REDBROJ");
        mapVrstaRbr.put("KA", c_maxrbr.getIntAtCol("REDBROJ"));
      }

      // Same parameter order as the KPR query: SIFRA, optional GODINA, month code, the two dates,
      // optional order type.
      ArrayList params = new ArrayList();

      params.add(Procedure.sifra_preduzeca);
      if (Opcije.viseGodina)
        params.add(godina);
      params.add(NalKifMesec);
      params.add(datumod);
      params.add(datumdo);
      if(vrstaNaloga!=0)
        params.add(vrstaNaloga);

      // Sums per account BROJKUF: 7 to IZPDV, 10 to IZ_IZVOZ, 8 to IZ_INTERNA, 12 and 14 to
      // OSNOVICA and OSNOVICA8 as POTRAZ-DUGUJE, 13 and 15 to PDV and PDV8, and 16 and 17 to the
      // _NE pair. Here UFIF is D.UFIF and UFIF_NAL is N.UFIF.
      String sql = "SELECT N.SIFRA,N.NALOG,N.RED,N.VRSTA,N.DATN,N.DATD,N.OPIS,N.SKLAID, MAX(N.KOMTID) AS SIFRAK," +
          "(KO.KONTO)KONTO,SUM(N.DUGUJE) AS DUGUJE,N.RACUN, SUM(N.POTRAZ) AS POTRAZ,(O.SIFRA)ORG," +
          "N.RACUN,(N.PDV_DOD)PDV_DOD,D.UFIF,N.UFIF UFIF_NAL,(M.ID)MESEC, " +
          "SUM(IF(KO.BROJKUF=7,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))IZPDV," +
          "SUM(IF(KO.BROJKUF=10,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))IZ_IZVOZ, " +
          "SUM(IF(KO.BROJKUF=8,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))IZ_INTERNA, " +
          "SUM(IF(KO.BROJKUF=12, N.POTRAZ-N.DUGUJE,N.DUGUJE-N.DUGUJE))OSNOVICA, " +
          "SUM(IF(KO.BROJKUF=13, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))PDV, " +
          "SUM(IF(KO.BROJKUF=14, N.POTRAZ-N.DUGUJE,N.DUGUJE-N.DUGUJE))OSNOVICA8, " +
          "SUM(IF(KO.BROJKUF=15, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))PDV8, " +
          "SUM(IF(KO.BROJKUF=16, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))OSNOVICANE, " +
          "SUM(IF(KO.BROJKUF=17, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))PDV_NE " +
          "FROM nal AS N " +
          "LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID " +
          "LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID LEFT OUTER JOIN org AS O ON N.ORGID=O.ID " +
          "LEFT OUTER JOIN mesec AS M ON N.MESECID=M.ID LEFT OUTER JOIN dok as D on N.VRSTA=D.VRSTAD  " +
          "WHERE N.RACUN <>'' AND N.SIFRA= ? " +
          (Opcije.viseGodina ? " AND N.GODINA=? " : "") + " AND M.SIFRA=? " +
          (aName.equalsIgnoreCase("Knjiženje u knjigu KIR-a") ?
           " AND (D.UFIF = 'IF' OR D.UFIF = 'MN' OR (D.UFIF = 'SL' AND N.UFIF = 'IF'))" :
           " AND N.UFIF = 'KA'") +
          " AND N.DATD between ? and ? " +
          (vrstaNaloga != 0 ? " AND N.VRSTA = ? " : "") +
          " group BY N.DATN,N.VRSTA,N.NALOG,N.SKLAID,0+N.RACUN,0+SUBSTRING(N.RACUN,INSTR(N.RACUN, '-')+1),N.RACUN ";

      CursorTableModel c_finkif = DataCollector.vratiKursorZa(sql, params);

      for (int i = 0; i < c_finkif.getRowCount(); i++) {

        oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + c_finkif.getRowCount());

        if (c_finkif.getRowCount() > 99) {
          oznaka.postaviProcenat( (i + 1) / (c_finkif.getRowCount() / 99));
        }
        else {
          oznaka.postaviProcenat(i + 1);
        }

        dodajUslov("ID", c_finkif.getIntAtCol(i, "MESEC"));
        CursorTableModel mesec = findCol("mesec", "STATUS");
        status = !mesec.isEmpty() ? mesec.getBoolEunAtCol("STATUS") : false;

        // Rows in a locked month or with an empty invoice are skipped.
        if(!status && !c_finkif.getStringAtCol(i, "RACUN").equalsIgnoreCase("")){

          // Key of the kif entry: company, year, SKLAID, VRSTA, date and invoice; unlike kuf,
          // partner and PDV_DOD are not part of it.
          dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
          if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);
          dodajUslov("SKLAID", c_finkif.getIntAtCol(i, "SKLAID"));
          dodajUslov("VRSTA", c_finkif.getStringAtCol(i, "UFIF"));
          dodajUslov("DATUM", Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
          dodajUslov("RACUN", c_finkif.getStringAtCol(i, "RACUN"));

          CursorTableModel kif = readTab("kif");

          boolean ranijeKnjizeno = !kif.isEmpty();

          // A new entry takes the next number from its own counter and stores it back. With IF at
          // 10, the first new IF entry gets 11 and the next 12. A kind missing from the map starts
          // from the default 1, so its first entry gets 2.
          if(!ranijeKnjizeno){
            max_redbroj = mapVrstaRbr.getOrDefault(c_finkif.getStringAtCol(i, "UFIF"), 1);
            max_redbroj = max_redbroj+1;
            mapVrstaRbr.put(c_finkif.getStringAtCol(i, "UFIF"), max_redbroj);
          }

          // OZNAKA of the skla row for this SKLAID, or "" when there is none; the value "P" limits
          // which columns are written below.
          par_sifras = c_finkif.getIntAtCol(i, "SKLAID");
          dodajUslov("ID", par_sifras);
          CursorTableModel provjeraSkla = readTab("skla");
          boolean rezultat = (!provjeraSkla.isEmpty()) ? true : false;
          String oznakaSkla = (rezultat) ? provjeraSkla.getStringAtCol("OZNAKA") : "";
          SystemOut.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa"+oznakaSkla);
          par_mesec = c_finkif.getIntAtCol(i, "MESEC");
          par_gotovina = "";
          par_sifrak = 0;
          par_izpdv = c_finkif.getDoubleAtCol(i, "IZPDV");
          par_iz_izvoz = c_finkif.getDoubleAtCol(i, "IZ_IZVOZ");
          par_izpdv_ne = 0;
          par_osnovica = 0;
          par_osnovica8 = 0;
          par_pdv = 0;
          par_pdv8 = 0;
          par_osnovicane = 0;
          par_pdv_ne = 0;
          par_vrprom = "FN";
          par_pdv_dod = c_finkif.getStringAtCol(i, "PDV_DOD");

          par_provizija = c_finkif.getDoubleAtCol(i, "IZ_INTERNA");
          par_osnovica = c_finkif.getDoubleAtCol(i, "OSNOVICA");
          par_osnovica8 = c_finkif.getDoubleAtCol(i, "OSNOVICA8");
          par_pdv = c_finkif.getDoubleAtCol(i, "PDV");
          par_pdv8 = c_finkif.getDoubleAtCol(i, "PDV8");
          par_datumknjiz = c_finkif.getDateAtCol(i, "DATD");
          par_osnovicane = c_finkif.getDoubleAtCol(i, "OSNOVICANE");
          par_pdv_ne = c_finkif.getDoubleAtCol(i, "PDV_NE");

          // Partner resolution: an existing SIFRAK is used directly. An SL row looks up
          // MAX(KOMTID) on its nal lines. When no partner is found, GOTOVINA is set to "G" and
          // KOMTID is written as 0.
          if(c_finkif.getIntAtCol(i, "SIFRAK")==0){
            if(c_finkif.getStringAtCol(i, "UFIF").equalsIgnoreCase("SL")){

              dodajUslov("SIFRA", Procedure.sifra_preduzeca);
              if(Opcije.viseGodina) dodajUslov("GODINA", godina);
              dodajUslov("DATD", Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
              dodajUslov("RACUN", c_finkif.getStringAtCol(i, "RACUN"));
              dodajUslov("VRSTA", c_finkif.getIntAtCol(i, "VRSTA"));
              dodajUslov("NALOG", c_finkif.getIntAtCol(i, "NALOG"));
              CursorTableModel ctm_komt = findCol("nal", "MAX(KOMTID)KOMTID");
              if(!ctm_komt.isEmpty() && ctm_komt.getIntAtCol("KOMTID")!=0) {
                SystemOut.println("kufNeodbitni "+ctm_komt.getIntAtCol("KOMTID"));
                c_finkif.setValueAt(ctm_komt.getIntAtCol("KOMTID"), i, "SIFRAK");
                par_sifrak = c_finkif.getIntAtCol(i, "SIFRAK");
              }else{
                par_gotovina = "G";
              }
            }else{
              par_gotovina = "G";
            }
          }else{
            par_sifrak = c_finkif.getIntAtCol(i, "SIFRAK");
          }

          // When Dodatak.hermes() is true, missing bases are derived from PDV. If only PDV8 exists
          // and the base sits in OSNOVICA, it moves to OSNOVICA8. Otherwise, with PDV8 10 and
          // OSNOVICA 300, OSNOVICA8 becomes 100 and OSNOVICA 200. The steps run in order, each one
          // using the results of the one before.
          if(Dodatak.hermes()){ // Hermes

            if(par_pdv8 != 0 && par_pdv == 0 && (par_osnovica8 == 0 && par_osnovica !=0) ){
              par_osnovica8 = par_osnovica;
              par_osnovica = 0;
            }

            if(par_pdv8 != 0 && (par_osnovica8 == 0 && par_osnovica !=0) ){
              par_osnovica8 = par_pdv8*10;
              par_osnovica = par_osnovica - par_osnovica8;
            }

            // A zero OSNOVICA is filled as PDV times 5 (PDV 20 gives 100), and a zero OSNOVICA8 as
            // PDV8 times 10. If IZPDV is still 0, it becomes the sum of all four, for example 100
            // + 20 + 100 + 10 = 230.
            if(par_pdv != 0 && par_osnovica == 0){
              par_osnovica = par_pdv*5;
            }
            if(par_pdv8 != 0 && par_osnovica8 == 0){
              par_osnovica8 = par_pdv8*10;
            }

            if(par_izpdv==0){
              par_izpdv = par_osnovica + par_pdv + par_osnovica8 + par_pdv8;
            }

            // Order type 59 clears IZPDV and OSNOVICA and sets PDV_DOD to "3.2".
            if(c_finkif.getDoubleAtCol(i, "VRSTA") == 59 ){
              par_izpdv = 0;
              par_osnovica = 0;
              par_pdv_dod = "3.2";
            }

          }

          // uslovi za upis u kif
          dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
          if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);
          dodajUslov("SKLAID", c_finkif.getIntAtCol(i, "SKLAID"));
          dodajUslov("VRSTA", c_finkif.getStringAtCol(i, "UFIF"));
          dodajUslov("DATUM", Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
          dodajUslov("RACUN", c_finkif.getStringAtCol(i, "RACUN"));

          if (!ranijeKnjizeno)
            dodajUpis("REDBROJ", max_redbroj);
          dodajUpis("MESECID", par_mesec);

          dodajUpis("DATUMKNJIZ", par_datumknjiz);
          dodajUpis("KOMTID", par_sifrak);

          SystemOut.println("2222222222222222222222222222222222222222222222222222222222222222"+oznakaSkla);
          // For skla OZNAKA "P", only IZ_INTERNA, GOTOVINA and VRPROM are written, and the amount
          // and PDV columns are left out.
          if(!oznakaSkla.equalsIgnoreCase("P")){
          dodajUpis("IZPDV", par_izpdv);
          dodajUpis("IZ_IZVOZ", par_iz_izvoz);
          dodajUpis("IZPDV_NE", par_izpdv_ne);
          dodajUpis("OSNOVICA", par_osnovica);
          dodajUpis("OSNOVICA8", par_osnovica8);
          dodajUpis("PDV_DOD", par_pdv_dod);
          dodajUpis("PDV", par_pdv);
          dodajUpis("PDV8", par_pdv8);
          dodajUpis("OSNOVICANE", par_osnovicane);
          dodajUpis("PDV_NE", par_pdv_ne);
          dodajUpis("IZ_INTERNA", par_provizija);
          dodajUpis("GOTOVINA", par_gotovina);
          dodajUpis("VRPROM", par_vrprom);
          }else{
            dodajUpis("IZ_INTERNA", par_provizija);
            dodajUpis("GOTOVINA", par_gotovina);
            dodajUpis("VRPROM", par_vrprom);
          }
          dodajUpis("NALVRSTA", c_finkif.getIntAtCol(i, "VRSTA"));
          dodajUpis("NALNALOG", c_finkif.getIntAtCol(i, "NALOG"));
          dodajUpis("SIFKOR", Procedure.sifra_korisnika);

          insertTab("kif");

          if(!ranijeKnjizeno){

            // Prefixes OPIS of matching nal lines with "KIR", the book kind and the new number.
            // The WHERE matches N.UFIF through UFIF_NAL, together with date, invoice, order type,
            // number and PDV_DOD.
            if(Opcija.ukljuceno(Opcija.KNJIZENJA_FIN_KUFKIF_RBR_U_OPIS)) {

              ArrayList<Object> paramsUpdate = new ArrayList<>();

              paramsUpdate.add(Procedure.sifra_preduzeca);
              if(Opcije.viseGodina) paramsUpdate.add(godina);
              paramsUpdate.add(c_finkif.getStringAtCol(i, "UFIF_NAL"));
              paramsUpdate.add(Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
              paramsUpdate.add(c_finkif.getStringAtCol(i, "RACUN"));
              paramsUpdate.add(c_finkif.getIntAtCol(i, "VRSTA"));
              paramsUpdate.add(c_finkif.getIntAtCol(i, "NALOG"));
              paramsUpdate.add(c_finkif.getStringAtCol(i, "PDV_DOD"));

              DataDoCode.izvrsiKod( "UPDATE nal SET OPIS = CONCAT('KIR "+c_finkif.getStringAtCol(i, "UFIF")+" "+max_redbroj+" ', OPIS)  WHERE SIFRA = ? "+
                                    (Opcije.viseGodina ? " AND GODINA=? " : "")+
                                    " AND UFIF = ? AND DATD = ? AND RACUN = ? AND VRSTA = ? AND NALOG = ? AND PDV_DOD = ?" ,paramsUpdate);
            }

            // provjeri u knjizi KIR da li je isti račun već knjižen u drugu vrstu knjige
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            if (Opcije.viseGodina)
              dodajUslov("GODINA", godina);
            dodajUslov("VRSTA<>", c_finkif.getStringAtCol(i, "UFIF"));
            dodajUslov("DATUM", Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
            dodajUslov("RACUN", c_finkif.getStringAtCol(i, "RACUN"));

            CursorTableModel kif_staro = readTab("kif");

            if(!kif_staro.isEmpty()){
              // Values are added in the model's column order: date, order type, order number,
              // invoice, this book, this number (NALOG instead when Dodatak.vodovod_bijeljina() is
              // true), then the other entry's VRSTA and REDBROJ.
              Vector<Object> red = new Vector<>();
              red.add(c_finkif.getDateAtCol(i, "DATD"));
              red.add(c_finkif.getIntAtCol(i, "VRSTA"));
              red.add(c_finkif.getIntAtCol(i, "NALOG"));
              red.add(c_finkif.getStringAtCol(i, "RACUN"));
              red.add(c_finkif.getStringAtCol(i, "UFIF"));
              red.add(Dodatak.vodovod_bijeljina()? c_finkif.getIntAtCol(i, "NALOG") : max_redbroj);
              red.add(kif_staro.getStringAtCol("VRSTA"));
              red.add(kif_staro.getIntAtCol("REDBROJ"));
              ctm_racuni_druga_knjiga.addRow(red);
            }
          }
        }
      }
      oznaka.zatvori();
      // After the loop, any cross-book hits are announced and shown in a report that receives the
      // company name as naziv_preduzeca.
      if(!ctm_racuni_druga_knjiga.isEmpty()){
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        SwingUtil.prikaziObavjestenje(this, "Neki računi su već knjiženi u drugu vrstu knjige!");
        new PokreniReport("finansije/Neispravni_racuni_DrugaKnjiga", ctm_racuni_druga_knjiga, paramsMap, this.application);
      }
      this.dispose();
    }

    // knjiga KV
    if (aName.equalsIgnoreCase("Knjiženje u knjigu KV")) {

      boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite knjiženje u KV?");
      if (! (potvrda)) {
        SwingUtil.setFocusTo(txtDatumod);
        return;
      }

      ProgresDijalog oznaka = new ProgresDijalog("Knjiženje",
                                                 "Automatsko knjiženje",
                                                 "Knjiženje je završeno", 450, 45);

      boolean komt_pdvw = true;
      String komt_entitetw = "";
      int NalKifMesec = mesec;
      int max_redbroj = 0;

      int par_sifras = 0;
      int par_mesec = 0;
      int par_sifrak = 0;
      double par_izpdv = 0;
      double par_iz_interna = 0;
      double par_iz_izvoz = 0;
      double par_izpdv_ne = 0;
      double par_osnovica = 0;
      double par_pdv = 0;
      double par_osnovicane = 0;
      double par_pdv_ne = 0;
      double par_pdv_bh = 0;
      double par_pdv_rs = 0;
      double par_pdv_bc = 0;

      String par_vrprom = "";
      String par_pdv_dod = "";
      String par_gotovina = "";

      //uzeti ispravna dokumenta - sa ispravnim vrstama dokumenata (da li se uzimaju samo inovisne ili i nefak.inov i med naredbe)
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      if (Opcije.viseGodina)
        dodajUslov("GODINA", godina);
      dodajUslov("VRSTA", "KV");

      CursorTableModel c_maxrbr = findCol("kif", "MAX(REDBROJ)AS REDBROJ");

      boolean result = !c_maxrbr.isEmpty();

      // The counter starts from the current maximum, or from 1 when the lookup returns no row.
      max_redbroj = result ? c_maxrbr.getIntAtCol("REDBROJ") : 1;

      SystemOut.println("***********MAX-" + c_maxrbr.getIntAtCol("REDBROJ"));
      SystemOut.println("***********MAX-max_redbroj" + max_redbroj);

      // Parameters: SIFRA, optional GODINA, month code and the two dates; this query has no
      // order-type filter, so vrstaNaloga is not added.
      ArrayList params = new ArrayList();

      params.add(Procedure.sifra_preduzeca);
      if (Opcije.viseGodina)
        params.add(godina);
      params.add(NalKifMesec);
      params.add(datumod);
      params.add(datumdo);

      // KV sums: BROJKUF 6 to IZPDV, 9 to OSLOBODJENO, 10 to OSNOVICA and 11 to PDV, for lines
      // with N.UFIF 'KV'. NALOG is part of the grouping only when Opcije.fin_vk is on. HAVING
      // drops groups where IZPDV, OSNOVICA and PDV are all zero.
      String sql = "SELECT N.SIFRA,N.NALOG,N.RED,N.VRSTA,N.DATN,N.DATD,N.OPIS,N.SKLAID, MAX(N.KOMTID) AS SIFRAK,(KO.KONTO)KONTO,SUM(N.DUGUJE) AS DUGUJE,N.RACUN, SUM(N.POTRAZ) AS POTRAZ," +
          "(O.SIFRA)ORG,N.RACUN,(N.PDV_DOD)PDV_DOD,N.UFIF,(M.ID)MESEC, SUM(IF(KO.BROJKUF=6,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))IZPDV, " +
          "SUM(IF(KO.BROJKUF=9, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))OSLOBODJENO, " +
          "SUM(IF(KO.BROJKUF=10, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))OSNOVICA, " +
          "SUM(IF(KO.BROJKUF=11, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))PDV " +
          "FROM nal AS N LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID LEFT OUTER JOIN org AS O ON N.ORGID=O.ID LEFT OUTER JOIN mesec AS M ON N.MESECID=M.ID " +
          "WHERE N.SIFRA= ? "+
                 ( Opcije.viseGodina ? " AND N.GODINA=? " : "")+
                 "AND N.RACUN<>' '  AND N.UFIF='KV' "+
                 "AND M.SIFRA=? AND N.DATD between ? and ?  GROUP BY "+
                                (Opcije.fin_vk ? "N.NALOG,":"")+"N.DATD,0+N.RACUN,0+SUBSTRING(N.RACUN,INSTR(N.RACUN, '-')+1),N.RACUN"  +
                               " HAVING (IZPDV<>0 OR OSNOVICA<>0 OR PDV<>0)" ;

        CursorTableModel c_finkif =  DataCollector.vratiKursorZa(sql,params);

      for (int i = 0; i < c_finkif.getRowCount(); i++) {

        oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + c_finkif.getRowCount());

        if (c_finkif.getRowCount() > 99) {
          oznaka.postaviProcenat( (i + 1) / (c_finkif.getRowCount() / 99));
        }
        else {
          oznaka.postaviProcenat(i + 1);
        }

        // osnovica = iznos sa PDV-om - PDV - oslobođeno
        c_finkif.setValueAt(NumberUtil.round(c_finkif.getDoubleAtCol(i, "IZPDV") - c_finkif.getDoubleAtCol(i, "PDV") - c_finkif.getDoubleAtCol(i, "OSLOBODJENO"),2), i, "OSNOVICA");

        // provjera zaključenosti mjeseca
        dodajUslov("ID", c_finkif.getIntAtCol(i, "MESEC"));
        CursorTableModel mesec = findCol("mesec", "STATUS");
        status = !mesec.isEmpty() ? mesec.getBoolEunAtCol("STATUS") : false;

        if (!this.status) {

          // A partner supplies the PDV flag and ENTITET; with no partner the flag is false, so the
          // row takes the unregistered path below.
          if (c_finkif.getIntAtCol(i, "SIFRAK") != 0) {
            dodajUslov("ID", c_finkif.getIntAtCol(i, "SIFRAK"));
            CursorTableModel komt = readTab("komt");
            komt_pdvw = komt.getBoolEunAtCol("PDV");

            SystemOut.println("***********dakomt_pdvw" + komt_pdvw);

            komt_entitetw = komt.getStringAtCol("ENTITET");

          }
          else {
            komt_pdvw = false;

            SystemOut.println("***********nekomt_pdvw" + komt_pdvw);

            komt_entitetw = "";
          }

          //provjera da li je ranije knjiženo  !!!
          dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
          if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);
          dodajUslov("VRSTA", c_finkif.getStringAtCol(i, "UFIF"));
          dodajUslov("DATUM", Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
          dodajUslov("RACUN", c_finkif.getStringAtCol(i, "RACUN"));

          // result is true when the entry already exists; it decides both numbering and whether
          // REDBROJ is written.
          CursorTableModel kif = readTab("kif");
          result = !kif.isEmpty();

          par_sifras = c_finkif.getIntAtCol(i, "SKLAID");
          par_mesec = c_finkif.getIntAtCol(i, "MESEC");
          par_gotovina = "";
          par_sifrak = 0;
          par_izpdv = c_finkif.getDoubleAtCol(i, "IZPDV");
          par_iz_interna = 0;
          par_iz_izvoz = 0;
          par_izpdv_ne = c_finkif.getDoubleAtCol(i, "OSLOBODJENO");
          par_osnovica = 0;
          par_pdv = 0;
          par_osnovicane = 0;
          par_pdv_ne = 0;
          par_pdv_bh = 0;
          par_pdv_rs = 0;
          par_pdv_bc = 0;

          par_vrprom = "FN";
          par_pdv_dod =  c_finkif.getStringAtCol(i, "PDV_DOD");

          // With no partner, GOTOVINA is "G" and PDV_RS takes the PDV. The unregistered path then
          // leaves PDV_RS unchanged, because the empty ENTITET matches none of the three values.
          if(c_finkif.getIntAtCol(i, "SIFRAK")==0){
            par_gotovina = "G";
            par_pdv_rs = c_finkif.getDoubleAtCol(i, "PDV");
            SystemOut.println("***********GG");
            SystemOut.println("***********KIF-PDV"+c_finkif.getDoubleAtCol(i, "PDV"));
          }else{
            par_sifrak = c_finkif.getIntAtCol(i, "SIFRAK");
          }

          // A registered partner's amounts go to OSNOVICA and PDV. Otherwise they go to OSNOVICANE
          // and PDV_NE, and the PDV is also copied to PDV_BH, PDV_RS or PDV_BC when ENTITET is
          // FBH, RS or BD.
          if (komt_pdvw) {
            par_osnovica = c_finkif.getDoubleAtCol(i, "OSNOVICA");
            SystemOut.println("***********par_osnovica"+c_finkif.getDoubleAtCol(i, "OSNOVICA"));
            par_pdv =  c_finkif.getDoubleAtCol(i, "PDV");
            SystemOut.println("***********par_pdv"+c_finkif.getDoubleAtCol(i, "PDV"));
          }
          else {
            par_osnovicane = c_finkif.getDoubleAtCol(i, "OSNOVICA");
            SystemOut.println("***********else--par_osnovicane"+ c_finkif.getDoubleAtCol(i, "OSNOVICA"));
            par_pdv_ne = c_finkif.getDoubleAtCol(i, "PDV");
            SystemOut.println("***********else--par_pdv_ne"+c_finkif.getDoubleAtCol(i, "PDV"));

            if(komt_entitetw.equalsIgnoreCase("FBH")){
              par_pdv_bh = c_finkif.getDoubleAtCol(i, "PDV");
              SystemOut.println("***********par_pdv_bh"+c_finkif.getDoubleAtCol(i, "PDV"));
            }
            if(komt_entitetw.equalsIgnoreCase("RS")){
              par_pdv_rs = c_finkif.getDoubleAtCol(i, "PDV");
              SystemOut.println("***********par_pdv_rs"+c_finkif.getDoubleAtCol(i, "PDV"));
            }
            if(komt_entitetw.equalsIgnoreCase("BD")){
              par_pdv_bc = c_finkif.getDoubleAtCol(i, "PDV");
              SystemOut.println("***********par_pdv_bc"+c_finkif.getDoubleAtCol(i, "PDV"));
            }
          }

          int pom_max_redbroj = 0;

          // Only a new entry advances the counter, and pom_max_redbroj carries that number into
          // the write.
          if (!result) {
            ++max_redbroj;
            pom_max_redbroj = max_redbroj;
            SystemOut.println("***********max_redbroj" + max_redbroj);
            SystemOut.println("***********par_redbroj" + max_redbroj);
          }

          // uslovi za upis u kif
          dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
          if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);
          dodajUslov("VRSTA", c_finkif.getStringAtCol(i, "UFIF"));
          dodajUslov("DATUM", Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
          dodajUslov("RACUN",  c_finkif.getStringAtCol(i, "RACUN"));

          if (!result)dodajUpis("REDBROJ", pom_max_redbroj);
          dodajUpis("MESECID", par_mesec);
          dodajUpis("SKLAID", par_sifras);
          dodajUpis("KOMTID", par_sifrak);
          dodajUpis("IZPDV", par_izpdv);
          dodajUpis("IZ_INTERNA", par_iz_interna);
          dodajUpis("IZ_IZVOZ", par_iz_izvoz);
          dodajUpis("IZPDV_NE", par_izpdv_ne);
          dodajUpis("OSNOVICA", par_osnovica);

          dodajUpis("PDV", par_pdv);
          dodajUpis("OSNOVICANE", par_osnovicane);
          dodajUpis("PDV_NE", par_pdv_ne);
          dodajUpis("PDV_BH", par_pdv_bh);

          dodajUpis("PDV_RS", par_pdv_rs);
          dodajUpis("PDV_BC", par_pdv_bc);
          dodajUpis("GOTOVINA", par_gotovina);
          dodajUpis("PDV_DOD", par_pdv_dod);
          dodajUpis("VRPROM", par_vrprom);

          dodajUpis("SIFKOR", Procedure.sifra_korisnika);

          result = insertTab("kif");

        }

      }
      oznaka.zatvori();
      this.dispose();

    }

  }

  /**
   * Checks run in screen order and return true on reaching aControl, so leaving a field checks
   * only the fields above it. Leaving txtDatumod checks just the month. A button press runs every
   * check.
   */
  public boolean unosIspravanDo(Component aControl) {    
    // Fields are refreshed first so every check sees the current text.
    saEkrana();
    if (aControl == txtMesec) {
      return true;
    }
    // Month code 0 covers both a blank and a non-numeric entry.
    if (mesec==0) {
      SwingUtil.prikaziNeispravanUnos(this,
                                      "Unesite ispravnu šifru " + Nazivi.mjeseca(false) + ".");
      SwingUtil.setFocusTo(txtMesec, true);
      return false;
    }

    // provjera zaključenosti mjeseca
    if (mesec != 0) {
      // This lock lookup is by month code, plus the company when Opcije.mesecpred is on; the
      // booking loops look months up by ID instead.
      if( Opcije.mesecpred ) {
        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
      }
      dodajUslov("SIFRA",mesec);
      CursorTableModel rs= findCol("mesec","STATUS");
      status = !rs.isEmpty() ? rs.getBoolEunAtCol("STATUS") : false;
      SystemOut.println("status22222***********************"+ status);

      // An empty name field means the month code was not found, and it is rejected with the same
      // "locked" message as a month whose STATUS is set.
      if (txtMesecNatpis.getText().length() == 0 || status) {
        SystemOut.println("status***********************"+ status);
        SwingUtil.prikaziNeispravanUnos(this, "Mjesec je zaključan.");
        SwingUtil.setFocusTo(txtMesec, true);
        return false;
      }
    }

    if (aControl == txtVrstaNaloga) {
      return true;
    }

    if (aControl == txtDatumod) {
      return true;
    }

    if (datumod == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite početni datum za knjiženje.");
      SwingUtil.setFocusTo(txtDatumod, true);
      return false;
    }

    if (aControl == txtDatumdo) {
      return true;
    }

    if (datumdo == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnji datum za knjiženje.");
      SwingUtil.setFocusTo(txtDatumdo, true);
      return false;
    }

    // Only a start date later than the end date is rejected, so a single-day range with equal
    // dates passes.
    if (datumod.after(datumdo)) {
      SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
      SwingUtil.setFocusTo(txtDatumdo, true);
      return false;
    }

    return true;
  }
}
