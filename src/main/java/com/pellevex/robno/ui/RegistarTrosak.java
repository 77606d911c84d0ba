/*
 * Swing register form for cost entries stored in the trosak table, each with a code, name, account
 * and a D/N customs flag. saEkrana copies the text fields into instance state and naEkran copies
 * that state back to the fields. citanje, upis and brisanje each add conditions and values from
 * that state before calling readTab, insertTab or deleteTab. When Opcije.trosakpred is set, the
 * list, the report and every read and delete are filtered by the company code
 * Procedure.sifra_preduzeca. unosIspravanDo validates the fields in order and resolves the typed
 * account to the kontid that upis stores.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarTrosak extends RegistarFrame
{
    /**
     * Evaluated once when the class is initialised, so changing Opcije.trosakpred afterwards
     * leaves both SQL strings as they were; its single placeholder must be matched by the
     * parameter list passed in onShow and printPressed.
     */
    public static final String opcG = Opcije.trosakpred ? " where T.SIFRAP=? " : "";
    /**
     * The aliases Sifra, Naziv and Konto must match the names used in configureTable; the left
     * join keeps costs with no matching account, whose Konto is then null.
     */
    public static final String SQL_LIST = "select  T.SIFRA as 'Sifra', T.NAZIV as 'Naziv', K.KONTO as 'Konto' "
        + "from trosak AS T LEFT OUTER JOIN kont AS K ON T.KONTID=K.ID" + opcG + " order by T.SIFRA";
    public static final String SQL_REPORT = "select T.SIFRA, T.NAZIV,K.KONTO from trosak AS T "
        + " LEFT OUTER JOIN kont AS K ON T.KONTID=K.ID" + opcG + " order by T.SIFRA";

	private static final long serialVersionUID = -4255821557716224068L;

    /**
     * Working copy of the current record, filled by saEkrana or citanje and read by upis, brisanje
     * and naEkran.
     */
    private int sifra = 0;
    private String naziv = "";
    /**
     * Set only by the account lookup in unosIspravanDo or by citanje, so upis stores the account
     * from whichever of them ran last.
     */
    private int kontid = 0;
    private String konto = "";
    private boolean carinaDN = false;


    private JTextField txtSifra;
    private JTextField txtSlobodnaSifra;
    private JTextField txtNaziv;
    private JTextField txtKonto;
    private JTextField txtCarinaDN;

    private DBTableModel mdlSpisak;

    /** Creates new RegistarTrosak */
    public RegistarTrosak(Application aApp)
    {
        super(aApp);

        setTitle("Registar troška");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        pack();

        SwingUtil.setFocusTo(txtSifra, true);
    }

  protected void initComponents()
  {
    txtSifra = SwingUtil.createSelectAllTextField(50, true, JTextField.TRAILING);
    txtSifra.setDocument(new NumberDocument(6));

    txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(315);

    txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "TROSAK", "SIFRA", Boolean.valueOf(Opcije.trosakpred)));

    txtNaziv = SwingUtil.createSelectAllTextField(366, true);
    txtNaziv.addFocusListener(new ProveraUnosaListener(this));
    txtNaziv.setDocument(new StringDocument(50));

    txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));


    txtKonto = SwingUtil.createSelectAllTextField(60, true);
    txtKonto.setDocument(new StringDocument(8));


    txtCarinaDN = SwingUtil.createSelectAllTextField(30, true);
    txtCarinaDN.setDocument(new StringDocument(1));
    // Moves focus from the last field to the first button of pnlButtons.
    txtCarinaDN.setNextFocusableComponent(pnlButtons.getComponent(0));
  }

  protected void layoutComponents(Container aContainer)
  {
    JPanel glavniOkvir = createGridPane(0, 1);
    JPanel row;

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Šifra: ", 120));
    row.add(txtSifra);
    row.add(txtSlobodnaSifra);
    glavniOkvir.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Naziv: ", 120));
    row.add(txtNaziv);
    glavniOkvir.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Konto: ", 120));
    row.add(txtKonto);
    glavniOkvir.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Carinska stopa D/N: ", 120));
    row.add(txtCarinaDN);
    glavniOkvir.add(row);

    aContainer.add(glavniOkvir);
  }

 @Override
  public void onShow()
  {
    ArrayList<Object> params = new ArrayList<Object>();
    params.add(Procedure.sifra_preduzeca);

    // The company parameter is passed only when opcG added the placeholder; otherwise null is
    // passed to match the unparameterised query.
    mdlSpisak.setQuery(SQL_LIST, (Opcije.trosakpred ? params : null));

    configureTable();
  }

  @Override
  protected void configureTable(){
    
  // Returns early while the model has no columns, so setColumn is never applied to columns that do
  // not exist yet.
  if (mdlSpisak.getColumnCount() == 0) return;


    tblSpisak.setModel(mdlSpisak);
    SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 100);
    SwingUtil.setColumn(tblSpisak, "Naziv", 200, 500, 800);
    SwingUtil.setColumn(tblSpisak, "Konto", 60, 80, 100);
    super.configureTable();
  }
  
  @Override
  public void saEkrana()
  {
    // Empty or non-numeric input becomes 0, which unosIspravanDo then rejects as a missing code.
    sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
    naziv = txtNaziv.getText().trim();
    konto = txtKonto.getText().trim();
    // Only an exact uppercase "D" counts as true; "d", "N" or an empty field all give false.
    carinaDN = "D".equals(txtCarinaDN.getText());
  }

  public void naEkran()
  {
    // When no record was found the code field is left as typed, while name and account are
    // cleared.
    if (slogPronadjen) txtSifra.setText(String.valueOf(sifra));
    txtNaziv.setText(slogPronadjen ? naziv : "");
    txtKonto.setText(slogPronadjen ? konto : "");
    // Written whether or not a record was found, so the field shows the current carinaDN value.
    txtCarinaDN.setText(carinaDN  ? "D" : "N");
  }

  /**
   * Checks code, then name, then account, and returns true as soon as the given control is
   * reached, so only the fields before it are validated. For example, passing txtNaziv checks only
   * that the code is non-zero.
   */
  public boolean unosIspravanDo(Component aKontrola)
  {
    if (aKontrola == txtSifra) return true;

    saEkrana();
    if (sifra == 0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru poreza.");
      SwingUtil.setFocusTo(txtSifra, true);
      return false;
    }

    if (aKontrola == txtNaziv) return true;

    if (naziv.length() == 0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv poreza.");
      SwingUtil.setFocusTo(txtNaziv, true);
      return false;
    }

    if (aKontrola == txtKonto) return true;

    // When Opcije.kontpred is set, the account is looked up only among the current company's
    // accounts.
    if(Opcije.kontpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("KONTO", konto);

    CursorTableModel rs = findCol("kont", "ID");
    kontid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    // An empty account is accepted with kontid 0; a non-empty account that matches no kont row is
    // rejected and focus returns to it.
    if (kontid == 0 && konto.length() != 0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Konto  je neispravan .");
      SwingUtil.setFocusTo(txtKonto, true);
      return false;
    }

    if (aKontrola == txtCarinaDN) return true;

    return true;
  }

  /**
   * Metod se poziva da bi se obradio click na dugme Obriši.
   */
  @Override
  public void deletePressed(Component aKontrola)
  {
    // Re-reads by the typed code so that the name in the confirmation comes from the stored row
    // and nothing is deleted when no row matches.
    citanje();
    if (!slogPronadjen) return;

    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Trosak "+"\""+naziv+"\"");
    if (!potvrda) return;

    super.deletePressed(aKontrola);
  }

  public void printPressed(Component aKontrola) {
      ArrayList<Object> params = new ArrayList<Object>();
      params.add(Procedure.sifra_preduzeca);
      SystemOut.println("OPCIJE: "+"trosakpred "+Opcije.trosakpred);
      SystemOut.println("OPCIJE: "+"opcG "+opcG);
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarTrosak", "Registar Troška");
        // When the dialog is not confirmed, no report is started.
        if (sd.execute()){
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            if (Opcije.trosakpred) {
                // Parameters are supplied only in the filtered case, matching the placeholder that
                // opcG places in SQL_REPORT.
                new PokreniReport("RegistarTrosak", SQL_REPORT, params, paramsMap,
                        application, sd.naStampac, sd.stampacOpciono);
            }else{
                new PokreniReport("RegistarTrosak", SQL_REPORT, null, paramsMap,
                        application, sd.naStampac, sd.stampacOpciono);
            }
        } else {
            return;
        }
    }

  @Override
  public boolean citanje()
  {
    saEkrana();

    // The conditions added here apply to the readTab call below.
    if (Opcije.trosakpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifra);
    CursorTableModel rs = readTab("trosak");

    slogPronadjen = !rs.isEmpty();
    naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
    kontid = slogPronadjen ? rs.getIntAtCol("KONTID") : 0;
    // CARINA is read back with getBoolEunAtCol, as a Boolean; upis stores it as D or N.
    carinaDN = slogPronadjen ? rs.getBoolEunAtCol("CARINA").booleanValue() : false;

    // The stored kontid is turned back into its account text for display; if the lookup returns no
    // row, konto stays empty.
    dodajUslov("ID", kontid);
    rs = findCol("kont", "KONTO");
    konto = !rs.isEmpty() ? rs.getStringAtCol("KONTO") : "";

    return slogPronadjen;
    }

    public boolean upis(){

    // Code and, when filtering, company are added as conditions, while name, account id and flag
    // are added as values to write.
    if (Opcije.trosakpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifra);
    dodajUpis("NAZIV", naziv);
    dodajUpis("KONTID", kontid);
    dodajUpis("CARINA", carinaDN ? "D" : "N");
    // Without company filtering, the company code is still stored as a written value rather than a
    // condition.
    if (!Opcije.trosakpred) dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
    return insertTab("trosak");
    }

    public boolean brisanje(){
        if (Opcije.trosakpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);
        return deleteTab("trosak");
    }

    @Override
    public void posleUspeleAkcije()
    {
        // Refreshes the list and clears the found flag, so naEkran blanks the name and account
        // before focus returns to the code.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
    {
        // Column 0 is Sifra, the first column of SQL_LIST.
        txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode) SwingUtil.setFocusTo(txtNaziv, true);
        else SviPodaciZaSifruListener.odreagujZa(txtNaziv);
    }

}
