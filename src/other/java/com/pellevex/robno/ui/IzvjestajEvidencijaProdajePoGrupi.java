/*
 * Swing report window that takes one or more comma-separated store codes, a group code and a date
 * range, runs a SQL query over sales documents and their lines, and shows the rows in tblSpisak
 * through the pom_kartica model before passing them to PripremiReport. printPressed first calls
 * unosIspravanDo, which calls saEkrana to copy the inputs into sifras, grupa, datumOdIz and
 * datumDoIz. It then builds the query for the chosen report key, stores that key in report and
 * calls configureTable. onItemSelect fills UVOZNIK and ID_UVOZNIKA cells from lookups, and the
 * "upis" key writes edited columns back for the last report run, so a report must be run before
 * upis.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvjestajEvidencijaProdajePoGrupi extends IzvjestajMrezaFrame {

  private JTextField txtSifras;
  private JTextField txtSifrasNatpis;
  private JTextField txtSifrasVrsta;
  private JTextField txtGrupa;
  private JTextField txtGrupaNatpis;
  private JTextField txtDatumOdIz;
  private JTextField txtDatumDoIz;
  /**
   * Input used only inside onItemSelect as the target of the komt or pred lookup; it is not placed
   * in the centre layout.
   */
  private JTextField txtSifraZaUnos;

  /**
   * Holds the trimmed store text, possibly several codes such as "1,3"; TextUtil.nullIfEmpty makes
   * it null when blank, which unosIspravanDo rejects.
   */
  private String sifras = "";
  /**
   * Zero when the group text is blank or not a number (strToIntDef default), and zero is rejected
   * by unosIspravanDo.
   */
  private int grupa = 0;
  /**
   * Both dates stay null until saEkrana parses them; unosIspravanDo refuses to continue while
   * either is null.
   */
  private Date datumOdIz = null;
  private Date datumDoIz = null;

  private JTextField txtSaldoVred;
  /**
   * Overwritten in printPressed with the table names used in the cash-register UNION branches;
   * these initial values are replaced before they are read.
   */
  private String TABELA = "promet";
  private String TABELAS = "promets ";

  private static final long serialVersionUID = 1L;

  /**
   * The two numbers are passed straight to the IzvjestajMrezaFrame constructor.
   */
  public IzvjestajEvidencijaProdajePoGrupi(Application aApp) {
    super(aApp, 680, 390);

    setTitle("Evidencija prodaje po grupi");

    unosIspravanDo(txtSifras);

    // Starts with an empty model so configureTable sees zero columns and skips column setup until
    // a report has been run.
    pom_kartica = new CursorTableModel();
    tblSpisak.setModel(pom_kartica);

    pack();
  }

  @Override
  protected void initComponents() {
    txtSifras = SwingUtil.createSelectAllTextField(351, true);
    txtSifras.addFocusListener(new ProveraUnosaListener(this));
    // StringDocument(520) bounds the store text, which may hold several comma-separated codes.
    txtSifras.setDocument(new StringDocument(520));
    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(270);
    // Two NazivPoKljucuListener instances on the same field look up the same SKLA row by SIFRA,
    // one filling the NAZIV into txtSifrasNatpis and one filling VRSTA_SKLADISTA into
    // txtSifrasVrsta.
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
    txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application, true));

    txtSifrasVrsta = SwingUtil.createReadOnlyTextField(29);
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

    txtGrupa = SwingUtil.createSelectAllTextField(50, true, 4);
    // NumberDocument(6) restricts the group field to a short numeric code.
    txtGrupa.setDocument(new NumberDocument(6));
    txtGrupa.addFocusListener(new ProveraUnosaListener(this));
    txtGrupaNatpis = SwingUtil.createReadOnlyTextField(300);
    // On focus loss the GRUPA name is filled into txtGrupaNatpis; unosIspravanDo treats an empty
    // name here as an invalid group code.
    txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
    txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));

    txtDatumOdIz = SwingUtil.createSelectAllTextField(80, true);
    txtDatumOdIz.setDocument(new DateDocument());
    txtDatumOdIz.addFocusListener(new ProveraUnosaListener(this));

    txtDatumDoIz = SwingUtil.createSelectAllTextField(80, true);
    txtDatumDoIz.setDocument(new DateDocument());
    txtDatumDoIz.addFocusListener(new ProveraUnosaListener(this));
    // Read-only field that shows the rounded VRED_IZ total computed at the end of printPressed.
    txtSaldoVred = SwingUtil.createReadOnlyTextField(200, 30, 22, 4, Color.red, Color.white);

    txtSifraZaUnos = SwingUtil.createSelectAllTextField(75, true,4);
    txtSifraZaUnos.addFocusListener(new ProveraUnosaListener(this));
    txtSifraZaUnos.setDocument(new NumberDocument(11));
  }

  @Override
  protected void layoutComponentsCenter(Container aContainer) {
    // One-column grid with a flow row per input, each row led by a label of width 97 so the inputs
    // line up.
    JPanel content = createGridPane(0, 1);
    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Skladište:", 97));
    row.add(txtSifras);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Šifra grupe:", 97));
    row.add(txtGrupa);
    row.add(txtGrupaNatpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum IZ od:", 97));
    row.add(txtDatumOdIz);
    row.add(SwingUtil.createJLabel("do:"));
    row.add(txtDatumDoIz);
    content.add(row);

    aContainer.add(content);
  }

  @Override
  protected void layoutComponentsEast(Container aContainer) {
    JPanel panelDugmad = createGridPane(0, 1);
    // The three buttons are added only when the DODATAKPOPREDUZECU option equals 6, and the last
    // button is always present; their keys are the report names that printPressed and
    // configureTable compare against.
    if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 6)
      panelDugmad.add(createButton(new DoActionMreza(this, "Evidencija proizvođača/uvoznika o prometu plina", "EvidencijaPlinaUvoznik")));
    if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 6)
      panelDugmad.add(createButton(new DoActionMreza(this, "Evidencija punionice o prometu plina", "EvidencijaPlinaPunionica")));
    if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 6)
      panelDugmad.add(createButton(new DoActionMreza(this, "Evidencija o prometu plina", "EvidencijaPlina")));
    panelDugmad.add(createButton(new DoActionMreza(this, "Evidencija prodaje po kupcima i artiklima", "EvidencijaPrometPoKIArtikl")));

    aContainer.add(panelDugmad);
  }

  @Override
  protected void layoutComponentsWest(Container aContainer) {
    // Ne koristi se, sadrzaj.
  }

  @Override
  public void saEkrana() {
    sifras = TextUtil.nullIfEmpty(txtSifras.getText().trim());
    grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
    datumOdIz = Util.strToDate(txtDatumOdIz.getText().trim());
    datumDoIz = Util.strToDate(txtDatumDoIz.getText().trim());
  }

  @Override
  protected void configureTable() {
    // A model with no columns means no report has been run yet, so only the base configuration is
    // applied.
    if (pom_kartica.getColumnCount() != 0) {
      tblSpisak.setModel(pom_kartica);
      // Row height is scaled by Procedure.fh rather than fixed.
      tblSpisak.setRowHeight((int) (25 * Procedure.fh));
      // Columns given 0,0,0 stay in the model but take no width in the grid; PROMETID and
      // PROMETRBR are kept this way because the upis branch reads them per row.
      SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 85);
      SwingUtil.setColumn(tblSpisak, "SIFRAS", 30, 50, 85);
      SwingUtil.setColumn(tblSpisak, "SIFRA_PRS", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "SKLA_NAZ", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "PROMETID", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "PROMETRBR", 0, 0, 0);
      // The three gas reports swap which columns are visible: the other reports show the buyer and
      // article codes, while gas reports hide those codes and show the buyer's name, address, ID
      // and registration number instead.
      if (!(this.report.equals("EvidencijaPlina") || this.report.equals("EvidencijaPlinaPunionica") || this.report.equals("EvidencijaPlinaUvoznik"))) {
        SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 50, 85);
        SwingUtil.setColumn(tblSpisak, "NAZIVKOMT", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "ID_BROJ", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "REGBROJ", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFRAN", 30, 50, 85);
        SwingUtil.setColumn(tblSpisak, "VRSTA", 30, 40, 100);
        SwingUtil.setColumn(tblSpisak, "RED", 30, 40, 85);
      } else {
        SwingUtil.setColumn(tblSpisak, "SIFRAK", 0, 0, 0);
        // This overload also renames the NAZIVKOMT header to KUPAC.
        SwingUtil.setColumn(tblSpisak, "NAZIVKOMT", "KUPAC", 85, 200, 500);
        SwingUtil.setColumn(tblSpisak, "ADRESA", 40, 100, 500);
        SwingUtil.setColumn(tblSpisak, "ID_BROJ", 40, 100, 200);
        SwingUtil.setColumn(tblSpisak, "REGBROJ", 45, 100, 200);
        SwingUtil.setColumn(tblSpisak, "SIFRAN", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "VRSTA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "RED", 0, 0, 0);
      }
      SwingUtil.setColumn(tblSpisak, "DOK", 30, 40, 85);
      SwingUtil.setColumn(tblSpisak, "DATUM", 40, 80, 120);
      SwingUtil.setColumn(tblSpisak, "KOL_IZ", 40, 95, 120);
      SwingUtil.setColumn(tblSpisak, "VRED_IZ", 40, 95, 120);

      // SVOJSTVO_KUPCA is only selected by the query under the same option value, so the column is
      // configured under the same test.
      if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 6)
        SwingUtil.setColumn(tblSpisak, "SVOJSTVO_KUPCA", "SVOJSTVO", 30, 80, 100);
      
      SwingUtil.setColumn(tblSpisak, "NAZIVNOMEN", 0, 0, 0);


      // Report-specific columns here match exactly the extra fields added by poljaT and
      // poljaZaUnosT for the same report key.
      if (report.equals("EvidencijaPrometPoKIArtikl")) {
        SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "CIJENA", 80, 95, 120);
      }
      if (report.equals("EvidencijaPlinaPunionica")) {
        SwingUtil.setColumn(tblSpisak, "UVOZNIK", 70, 200, 500);
        SwingUtil.setColumn(tblSpisak, "ID_UVOZNIKA", 40, 95, 120);
        SwingUtil.setColumn(tblSpisak, "KOL_BOCA", 40, 95, 120);
        SwingUtil.setColumn(tblSpisak, "PUTARINA_15", 40, 95, 120);
        SwingUtil.setColumn(tblSpisak, "PUTARINA_25", 40, 95, 120);
      }
      if (report.equals("EvidencijaPlinaUvoznik")) {
        SwingUtil.setColumn(tblSpisak, "JCI", 40, 95, 120);
        SwingUtil.setColumn(tblSpisak, "PUTARINA_15", 40, 95, 120);
        SwingUtil.setColumn(tblSpisak, "PUTARINA_25", 40, 95, 120);
      }
    }

    super.configureTable();
  }

  @Override
  public void printPressed(Component aControl, String aName, String aReport) {
    // Validation always runs first, so every branch below can rely on sifras, grupa and both dates
    // being set.
    if (!unosIspravanDo(aControl)) {
      return;
    }
    // In upis mode nothing is queried; this.report still holds the key of the last report run, and
    // only the importer and filling-station reports write back. Each row adds its conditions and
    // values and then calls insertTab, so the pairs collected for one row are consumed before the
    // next row starts. An empty model writes nothing.
    if (aReport.equalsIgnoreCase("upis")) {
      if (!pom_kartica.isEmpty()) {
        if (this.report.equals("EvidencijaPlinaUvoznik") || report.equals("EvidencijaPlinaPunionica")) {
          for (int i = 0; i < pom_kartica.getRowCount(); i++) {
            // Rows are keyed by document ID and line number; PROMETRBR is the hidden copy of
            // PS.RBR selected by the query.
            dodajUslov("PROMETID", pom_kartica.getIntAtCol(i, "PROMETID"));
            dodajUslov("RBR", pom_kartica.getIntAtCol(i, "PROMETRBR"));
            if (report.equals("EvidencijaPlinaUvoznik")) {
              dodajUpis("JCI", pom_kartica.getStringAtCol(i, "JCI"));
            }
            if (report.equals("EvidencijaPlinaPunionica")) {
              dodajUpis("UVOZNIK", pom_kartica.getStringAtCol(i, "UVOZNIK"));
              dodajUpis("ID_UVOZNIKA", pom_kartica.getStringAtCol(i, "ID_UVOZNIKA"));
            }
            
            
            // Each written row also records the current user's code from
            // Procedure.sifra_korisnika.
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);

            insertTab("evidencija_plina");
          }
        }
      }

      SwingUtil.setFocusTo(txtSifras, true);
      return;
    }
    
    String kol_b = "";
    String iznmaldB = "";
    // With KATALOSKI_PRIKAZ on, the article name becomes catalogue number and name joined by " -
    // "; otherwise it is just N.NAZIV.
    String nazivArtikla = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? " concat_ws(' - ',N.KATBROJ,N.NAZIV)NAZIVNOMEN," : " N.NAZIV NAZIVNOMEN,";

    paramsMap = new HashMap();
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
    paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca + ", " + Procedure.mjesto_preduzeca);
    paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
    // Report parameter shows the entered codes, or SVA when no code is set.
    paramsMap.put("sifra_skladista", sifras != null ? sifras : "SVA");
    // A store name is passed only for a single code, because txtSifrasNatpis can only hold one
    // name; for "1,3" the name is empty.
    paramsMap.put("naziv_skladista", (sifras != null && !sifras.contains(",")) ? txtSifrasNatpis.getText().trim() : "");
    paramsMap.put("datum_od", Util.formatDate(datumOdIz));
    paramsMap.put("datum_do", Util.formatDate(datumDoIz));
    // For group 12 with the name field holding ABC this gives "GR: 12-ABC-".
    paramsMap.put("filteri", "GR: " + grupa + "-" + txtGrupaNatpis.getText().trim() + "-");

    paramsMap.put("saldo_akcija", "");

    // Quantity expression per report: the article report uses PS.KOL, the filling-station report
    // uses N.KOMPAK, and the rest multiply PS.KOL by N.KOMPAK, using 1 when KOMPAK is 0; for KOL 3
    // and KOMPAK 10 that gives 30, and with KOMPAK 0 it gives 3.
    kol_b = aReport.equalsIgnoreCase("EvidencijaPrometPoKIArtikl") ? "(PS.KOL)" : aReport.equalsIgnoreCase("EvidencijaPlinaPunionica") ? "(N.KOMPAK)" : "(PS.KOL*(IF(N.KOMPAK<>0,N.KOMPAK,1)))";

    // Outside the article report, value adds PS.IZPDV unless the store type is 'M', where
    // IZNMALD-IZNMALD adds zero; with IZNMALD 100 and IZPDV 17 this is 117, or 100 for type 'M'.
    iznmaldB = (aReport.equalsIgnoreCase("EvidencijaPrometPoKIArtikl") ? "(PS.IZNMALD)" : "(PS.IZNMALD+IF(S.VRSTA_SKLADISTA<>'M',PS.IZPDV,PS.IZNMALD-PS.IZNMALD))");

    // Row filter per report: importer takes SVOJSTVO_KUPCA P or D, filling station only D, both
    // taking IZ documents with a nonzero komt ID or any PI document; EvidencijaPlina takes K with
    // IZ and a nonzero komt ID; the default keeps IZ and PI.
    String wherePlin = aReport.equalsIgnoreCase("EvidencijaPlinaUvoznik") ? " AND P.SVOJSTVO_KUPCA IN ('P','D') AND (( P.VRPROM='IZ' AND K.ID <>0) OR P.VRPROM='PI') " 
        :    aReport.equalsIgnoreCase("EvidencijaPlinaPunionica") ? " AND P.SVOJSTVO_KUPCA IN ('D')  AND (( P.VRPROM='IZ' AND K.ID <>0) OR P.VRPROM='PI') " 
        :    aReport.equalsIgnoreCase("EvidencijaPlina") ? " AND P.SVOJSTVO_KUPCA IN ('K') AND P.VRPROM='IZ' AND K.ID <>0 " : " AND P.VRPROM IN('IZ','PI')";
    // Outer column names here must match the aliases created by polja in the inner SELECT for the
    // same report.
    String poljaT = aReport.equalsIgnoreCase("EvidencijaPrometPoKIArtikl") ? " T.JM,T.CIJENA," : aReport.equalsIgnoreCase("EvidencijaPlinaPunionica") ? " T.KOL_BOCA,T.PUTARINA_15,T.PUTARINA_25," : aReport.equalsIgnoreCase("EvidencijaPlinaUvoznik") ? " T.PUTARINA_15,T.PUTARINA_25," : "";
    // PUTARINA_15 and PUTARINA_25 are the KOMPAK-adjusted quantity times 0.15 and 0.25, rounded to
    // two decimals; for KOL 4 and KOMPAK 10 they are 6.00 and 10.00.
    String polja = aReport.equalsIgnoreCase("EvidencijaPrometPoKIArtikl") ? " N.JM,PS.MALCEN CIJENA," : aReport.equalsIgnoreCase("EvidencijaPlinaPunionica") ? " (PS.KOL)KOL_BOCA,ROUND((PS.KOL*(IF(N.KOMPAK<>0,N.KOMPAK,1)))*0.15,2)PUTARINA_15,ROUND((PS.KOL*(IF(N.KOMPAK<>0,N.KOMPAK,1)))*0.25,2) PUTARINA_25," : aReport.equalsIgnoreCase("EvidencijaPlinaUvoznik") ? " ROUND((PS.KOL*(IF(N.KOMPAK<>0,N.KOMPAK,1)))*0.15,2)PUTARINA_15,ROUND((PS.KOL*(IF(N.KOMPAK<>0,N.KOMPAK,1)))*0.25,2) PUTARINA_25," : "";
    String poljaZaUnosT = aReport.equalsIgnoreCase("EvidencijaPlinaUvoznik") ? " T.JCI," : aReport.equalsIgnoreCase("EvidencijaPlinaPunionica") ? " T.UVOZNIK,T.ID_UVOZNIKA," : "";
    // Values come from the evidencija_plina join below; COALESCE to a single space lets rows
    // without a saved record still show an editable cell.
    String poljaZaUnosPromet =aReport.equalsIgnoreCase("EvidencijaPlinaUvoznik") ? " CAST(COALESCE(EP.JCI,' ') AS CHAR)JCI," : aReport.equalsIgnoreCase("EvidencijaPlinaPunionica") ? " CAST(COALESCE(EP.UVOZNIK,' ') AS CHAR)UVOZNIK,CAST(COALESCE(EP.ID_UVOZNIKA,' ') AS CHAR)ID_UVOZNIKA," : "";
    // The join matches saved records on document ID and line number, the same keys the upis branch
    // uses when writing.
    String leftZaUnos = (!aReport.equalsIgnoreCase("EvidencijaPlinaUvoznik") && !aReport.equalsIgnoreCase("EvidencijaPlinaPunionica") ? "" : " LEFT OUTER JOIN evidencija_plina AS EP ON PS.PROMETID=EP.PROMETID AND PS.RBR=EP.RBR ");
    String svojstvoT = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 6 ? "T.SVOJSTVO_KUPCA," : "";
    String svojstvo = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 6 ? "P.SVOJSTVO_KUPCA," : "";
    // Cash-register branches have no SVOJSTVO_KUPCA column, so they select the fixed value 'K' to
    // keep the UNION column count equal to the first SELECT.
    String svojstvoKupci = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 6 ? "'K' SVOJSTVO_KUPCA," : "";
    // Outside the two write-back reports, ID_BROJ uses the VAT number when the partner's PDV flag
    // is 'D' and the ID number otherwise; PI documents read the company in pred, other documents
    // read komt. The two write-back reports always use IDENTBROJ.
    String poljeID_BrojPromet = (!aReport.equalsIgnoreCase("EvidencijaPlinaUvoznik") && !aReport.equalsIgnoreCase("EvidencijaPlinaPunionica") ? "IF(P.VRPROM='PI',(IF(PR.PDV='D',PR.PDVBROJ,PR.IDENTBROJ)),(IF(K.PDV='D',K.PDVBROJ,K.IDENTBROJ))) ID_BROJ," : " IF(P.VRPROM='PI',(PR.IDENTBROJ),(K.IDENTBROJ)) ID_BROJ,");

    // Values are added in the order their ? markers appear in the final SQL: store codes, year
    // (multi-year only), group, from date, to date, then the same sequence again for each UNION
    // branch.
    ArrayList params = new ArrayList();
    String sifrasIn = dodajSifreSkladista(sifras, params);
    if (Opcije.viseGodina) params.add(Procedure.godina_preduzeca);
    params.add(grupa);
    // datumOdIz and datumDoIz are non-null here because unosIspravanDo checked them.
    params.add(new java.sql.Date(datumOdIz.getTime()));
    params.add(new java.sql.Date(datumDoIz.getTime()));
    // The outer query numbers rows through the MySQL user variable @b, which the derived table
    // (SELECT @b:=0) resets to zero on every run so RBR starts at 1.
    String sql
            = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRAS,T.SIFRA_PRS,T.SKLA_NAZ,T.SIFRAK,T.NAZIVKOMT,T.ADRESA,T.ID_BROJ,"+svojstvoT+"T.REGBROJ,"+poljaZaUnosT+"T.SIFRAN,T.DOK,T.RED,T.DATUM,T.VRSTA,"
            + "T.KOL_IZ,"+poljaT+"T.VRED_IZ,T.NAZIVNOMEN,T.PROMETID,T.PROMETRBR"
            + " FROM (SELECT @b:=0)b, ";
    // For PI documents the partner is the company joined through the store's SIFRAP; for other
    // types it is the komt row. REGBROJ falls back to a fixed text when no vehicle is linked.
    sql += "(SELECT S.SIFRA SIFRAS,PRS.SIFRA SIFRA_PRS,S.NAZIV SKLA_NAZ,IF(P.VRPROM='PI',PR.SIFRA,K.SIFRA) SIFRAK, "
            + " N.SIFRA AS SIFRAN, P.DOK,PS.RBR as RED, P.DPO DATUM,P.VRPROM VRSTA,(" + kol_b + ")KOL_IZ," + poljaZaUnosPromet + polja + "(" + iznmaldB + ")VRED_IZ, " + nazivArtikla + " "
            + " IF(P.VRPROM='PI',PR.NAZIV,K.NAZIV)NAZIVKOMT," + poljeID_BrojPromet + svojstvo+" IF(P.VRPROM='PI',CONCAT(TRIM(PR.MJESTO),', ',TRIM(PR.ADRESA)),CONCAT(TRIM(ME.NAZIV),', ',TRIM(K.ADRESA)))ADRESA, COALESCE(VO.BROJ,'lično preuzeo') REGBROJ, PS.PROMETID,PS.RBR PROMETRBR "
            + " FROM promet AS P "
            + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
            + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
            + " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
            + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
            + " LEFT OUTER JOIN mesto AS ME ON K.MESTO = ME.SIFRA "
            + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
            + " LEFT OUTER JOIN vozila AS VO on P.VOZILO = VO.SIFRA "
            + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
            + " LEFT OUTER JOIN skla AS PRS ON P.PRSID=PRS.ID"
            + " LEFT OUTER JOIN pred AS PR ON S.SIFRAP=PR.SIFRA" + leftZaUnos
            + " WHERE S.SIFRA IN (  " + sifrasIn + "  )  "
            + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
            + wherePlin
            + " AND G.SIFRA=? "
            + " AND P.DPO BETWEEN ? AND ? ";

    // The cash-register UNION branches are added only for reports without write-back columns,
    // since those branches select neither poljaZaUnosPromet nor the evidencija_plina join.
    if (!aReport.equalsIgnoreCase("EvidencijaPlinaUvoznik") && !aReport.equalsIgnoreCase("EvidencijaPlinaPunionica")) {
      // ako su kase izdvojene
      boolean kasas_po_skladistu = false;
      if (Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)) {
        // With the option on, a value of 1 selects per-store tables named after each store ID; any
        // other value uses the shared kasa tables.
        kasas_po_skladistu = (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET) == 1;
        if (kasas_po_skladistu) {

          ArrayList paramsSkla = new ArrayList();
          // A separate parameter list keeps these store codes out of the main query's params; with
          // sifras null the lookup would cover every store of the company.
          CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT ID FROM skla WHERE SIFRAP=" + Procedure.sifra_preduzeca + (sifras != null ? 
                  ("  AND SIFRA IN (  " + dodajSifreSkladista(sifras, paramsSkla) + "  )  ") : ""), paramsSkla);
          for (int i = 0; i < ctm.getRowCount(); i++) {
            int sklaid = ctm.getIntAtCol(i, "ID");
            // A store with ID 5 is read from kasa5 and kasas5.
            TABELA = "kasa" + sklaid;
            TABELAS = "kasas" + sklaid;
            // Per-store branches filter by P.SKLAID, so they add one ID and not the list of store
            // codes. Their values go in WHERE order: store, year (multi-year only), group, from, to.
            params.add(sklaid);
            if (Opcije.viseGodina) params.add(Procedure.godina_preduzeca);
            params.add(grupa);
            params.add(new java.sql.Date(datumOdIz.getTime()));
            params.add(new java.sql.Date(datumDoIz.getTime()));
            // UNION rather than UNION ALL drops rows that are identical across branches. Buyers
            // come from kupac through kupacpromet matched on store, document type, number and
            // PRSID, and only outgoing (STRANA 'I') documents without a komt partner are kept.
            // S.SIFRA-S.SIFRA yields zero for SIFRA_PRS since no second store is joined.
            sql += " UNION SELECT S.SIFRA SIFRAS,(S.SIFRA-S.SIFRA) SIFRA_PRS,S.NAZIV SKLA_NAZ,K.SIFRA SIFRAK, "
                    + " N.SIFRA AS SIFRAN, P.DOK,PS.RBR as RED, P.DPO DATUM,P.VRPROM VRSTA,(" + kol_b + ")KOL_IZ," + polja + "(" + iznmaldB + ")VRED_IZ, " + nazivArtikla + " "
                    + " (K.NAZIV)NAZIVKOMT,K.JMB ID_BROJ," + svojstvoKupci+" CONCAT(TRIM(ME.NAZIV),', ',TRIM(K.ADRESA))ADRESA, COALESCE(VO.BROJ,'lično preuzeo') REGBROJ, PS.PROMETID,PS.RBR PROMETRBR "
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID"
                    + " LEFT OUTER JOIN kupacpromet AS KP ON P.SKLAID=KP.SKLAID AND P.VRPROM=KP.VRPROM  AND P.DOK=KP.DOK AND P.PRSID=KP.PRSID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                    + " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
                    + " LEFT OUTER JOIN kupac AS K ON KP.KUPACID=K.ID"
                    + " LEFT OUTER JOIN mesto AS ME ON K.MJESTO = ME.SIFRA "
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                    + " LEFT OUTER JOIN vozila AS VO on P.VOZILO = VO.SIFRA "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
                    + " WHERE  P.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + " AND G.SIFRA=? "
                    + " AND V.STRANA='I' AND K.ID <>0 AND P.KOMTID=0 "
                    + " AND P.DPO BETWEEN ? AND ? ";
          }
        } else {
          TABELA = "kasa";
          TABELAS = "kasas";
        }
      } else {
        // With the option off, the UNION repeats the promet tables but reads buyers through
        // kupacpromet instead of komt.
        TABELA = "promet";
        TABELAS = "promets";
      }
      if (!kasas_po_skladistu) {
        // The IN list of this branch needs its own copies of the store codes, so they are appended
        // to params again after the earlier values.
        String sifrasInKasa = dodajSifreSkladista(sifras, params);
        if (Opcije.viseGodina) params.add(Procedure.godina_preduzeca);
        params.add(grupa);
        params.add(new java.sql.Date(datumOdIz.getTime()));
        params.add(new java.sql.Date(datumDoIz.getTime()));
        sql += " UNION SELECT S.SIFRA SIFRAS,(S.SIFRA-S.SIFRA) SIFRA_PRS,S.NAZIV SKLA_NAZ,K.SIFRA SIFRAK, "
                + " N.SIFRA AS SIFRAN, P.DOK,PS.RBR as RED, P.DPO DATUM,P.VRPROM VRSTA,(" + kol_b + ")KOL_IZ," + polja + "(" + iznmaldB + ")VRED_IZ, " + nazivArtikla + " "
                + " (K.NAZIV)NAZIVKOMT,K.JMB ID_BROJ," + svojstvoKupci+" CONCAT(TRIM(ME.NAZIV),', ',TRIM(K.ADRESA))ADRESA, COALESCE(VO.BROJ,'lično preuzeo') REGBROJ, PS.PROMETID,PS.RBR PROMETRBR "
                + " FROM " + TABELA + " AS P "
                + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID"
                + " LEFT OUTER JOIN kupacpromet AS KP ON P.ID=KP.PROMETID"
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                + " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
                + " LEFT OUTER JOIN kupac AS K ON KP.KUPACID=K.ID"
                + " LEFT OUTER JOIN mesto AS ME ON K.MJESTO = ME.SIFRA "
                + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                + " LEFT OUTER JOIN vozila AS VO on P.VOZILO = VO.SIFRA "
                + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
                + " WHERE S.SIFRA IN (  " + sifrasInKasa + "  )  "
                + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                + " AND G.SIFRA=? "
                + " AND V.STRANA='I' AND K.ID <>0 AND P.KOMTID=0 "
                + " AND P.DPO BETWEEN ? AND ? ";
      }
    }
    // Positions refer to the UNION's columns: 1,3,4,7,5 are SIFRAS, SKLA_NAZ, SIFRAK, RED, SIFRAN
    // and 8,1,6 are DATUM, SIFRAS, DOK; the trailing ")T" closes the derived table read by the
    // outer SELECT.
    sql += (aReport.equalsIgnoreCase("EvidencijaPrometPoKIArtikl") ? "  ORDER BY 1,3,4,7,5)T"
            : " ORDER BY 8,1,6)T");

    pom_kartica = aReport.equalsIgnoreCase("EvidencijaPlinaUvoznik")
            ? DataCollector.vratiKursorZa(sql, params, new Integer[]{10})
            : DataCollector.vratiKursorZa(sql, params);

    
    // The key is stored only after the query succeeds, so configureTable and a later upis both see
    // the report actually displayed.
    this.report = aReport;
    naslov = Procedure.vratiNaslovReporta(this.report, aName);
    paramsMap.put("izv_naslov", naslov);
 
    configureTable();

    // Under option value 401 two extra columns are totalled as well, but only the VRED_IZ total is
    // shown, rounded to two decimals.
    Map<String, Double> saldaKolona
            = Procedure.vratiSaldoZaKolone(pom_kartica, (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)
                    == 401.0) ? new String[]{"VRED_IZ", "VRED_IZMOGUCI", "RAZLIKA"} : new String[]{"VRED_IZ"});
    txtSaldoVred.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_IZ"), 2)).trim());

    // The report is prepared with the new model and parameters before the base class handles
    // printing.
    PripremiReport.Pripremi(this.report, pom_kartica, paramsMap, application);
    
    super.printPressed(aControl, aName, aReport);

    
  }

  /**
   * Turns "1, 3" into "?,?" and appends "1" and "3" to aParams, keeping placeholder count and
   * parameters in step. aSifre must be non-null; an empty segment such as in "1,,3" adds an empty
   * string.
   */
  private String dodajSifreSkladista(String aSifre, ArrayList aParams) {
    StringBuilder sb = new StringBuilder();
    for (String s : aSifre.split(",")) {
      if (sb.length() > 0) {
        sb.append(',');
      }
      sb.append('?');
      aParams.add(s.trim());
    }
    return sb.toString();
  }

  @Override
  protected void layoutComponentsSaldo(Container aContainer) {
    JPanel row = createFlowPane();
    row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
    // The "upis" key given here is the one printPressed checks to write edited rows instead of
    // running a query.
    row.add(createButton(new IzvStampaPodatakaAction(this, "Upis", "upis", ImageCache.getIcon("osnova/save-16.gif"))));
    
    row.add(SwingUtil.createJLabel("Ukupno:", 605, 22, Color.red)); 
    row.add(txtSaldoVred);
    aContainer.add(row);
  }

  /**
   * Checks fields in screen order and stops with true on reaching the control being left, so
   * leaving txtGrupa checks only the store; any other control, such as a button, runs every check
   * including date order. Each failure shows a message and moves focus to the offending field.
   */
  @Override
  public boolean unosIspravanDo(Component aControl) {
    if (aControl == txtSifras) {
      return true;
    }

    saEkrana();
    if (sifras == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
      SwingUtil.setFocusTo(txtSifras, true);
      return false;
    }

    if (aControl == txtGrupa) {
      return true;
    }

    if (grupa == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru grupe!");
      SwingUtil.setFocusTo(txtGrupa, true);
      return false;
    }

    // An empty name means no group name was filled for the entered code.
    if (txtGrupaNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru grupe!");
      SwingUtil.setFocusTo(txtGrupa, true);
      return false;
    }

    if (aControl == txtDatumOdIz) {
      return true;
    }

    if (datumOdIz == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
      SwingUtil.setFocusTo(txtDatumOdIz, true);
      return false;
    }

    if (aControl == txtDatumDoIz) {
      return true;
    }

    if (datumDoIz == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
      SwingUtil.setFocusTo(txtDatumDoIz, true);
      return false;
    }

    // Equal dates pass; only a start after the end is refused.
    if (datumOdIz.after(datumDoIz)) {
      SwingUtil.prikaziNeispravanUnos(this, "Početni ne može biti veći od krajnjeg datuma!");
      SwingUtil.setFocusTo(txtDatumOdIz, true);
      return false;
    }

    return true;
  }
  
  
/**
 * Editing UVOZNIK opens a komt lookup and editing ID_UVOZNIKA opens a pred lookup; both write
 * NAZIV and IDENTBROJ of the found row into the UVOZNIK and ID_UVOZNIKA cells. The cells change
 * only in the model, and the upis button saves them. Any other selection returns focus to the
 * store field.
 */
@Override
  public void onItemSelect(int aRow, String aColumnName, boolean aEditMode) { 
SystemOut.println("aRow---"+aRow);
SystemOut.println("aColumnName---"+aColumnName);
    if (aEditMode && aColumnName.equals("UVOZNIK")) {
     
      txtSifraZaUnos.setText("");
      txtSifraZaUnos.addKeyListener(KeyListeners.browseKomt(txtSifraZaUnos, application, potvrda));
      BrowseListener.odreagujZa(txtSifraZaUnos);
      // The code is read right after odreagujZa returns, so the lookup must have filled
      // txtSifraZaUnos by then; a blank or non-numeric value becomes 0.
      int sifrak = NumberUtil.strToIntDef(txtSifraZaUnos.getText().trim(), 0);
      // When komtpred is set, the komt search is also limited to the current company.
      if(Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);    
      dodajUslov("SIFRA", sifrak); 
      CursorTableModel rs = readTab("komt");
      // No matching row gives empty strings, which clear both cells.
      String naziv =!rs.isEmpty()?  rs.getStringAtCol("NAZIV") : "";
      String ident_broj = !rs.isEmpty() ?  rs.getStringAtCol("IDENTBROJ") : "";
        
      pom_kartica.setValueAt(naziv, aRow, "UVOZNIK");
      pom_kartica.setValueAt(ident_broj, aRow, "ID_UVOZNIKA");
     
      BrowseListener.razvezi(txtSifraZaUnos); 

      // Selection moves to the first column of the same row so the edited cell is left.
      tblSpisak.changeSelection(aRow, 0, false, false);
      return;
    } else
        if (aEditMode && aColumnName.equals("ID_UVOZNIKA")) {
     
            txtSifraZaUnos.setText("");
            txtSifraZaUnos.addKeyListener(KeyListeners.browsePred(txtSifraZaUnos, application));
            BrowseListener.odreagujZa(txtSifraZaUnos);
            int sifrap = NumberUtil.strToIntDef(txtSifraZaUnos.getText().trim(), 0);
           
            dodajUslov("SIFRA", sifrap); 
            CursorTableModel rs = readTab("pred");
            String naziv =!rs.isEmpty()?  rs.getStringAtCol("NAZIV") : "";
            String ident_broj = !rs.isEmpty() ?  rs.getStringAtCol("IDENTBROJ") : "";
        
            pom_kartica.setValueAt(naziv, aRow, "UVOZNIK");
            pom_kartica.setValueAt(ident_broj, aRow, "ID_UVOZNIKA");
      
            BrowseListener.razvezi(txtSifraZaUnos); 

            tblSpisak.changeSelection(aRow, 0, false, false);
            return;
        }
    
    SwingUtil.setFocusTo(txtSifras, true);

  } // onItemSelect()  
}
