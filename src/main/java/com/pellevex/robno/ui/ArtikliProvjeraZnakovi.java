/*
 * Lists the articles in nomen whose name contains any of the characters < > : ; " ' , or |, and
 * lets the user correct one name at a time. Selecting a row copies its code and name into the
 * fields. When Dodatak.falcon() is true, it also loads the FAB_BROJ value by a separate query.
 * upis then writes the name, and under falcon that number, back for the code. After each write
 * posleUspeleAkcije requeries the list and refocuses the code field. With Opcije.nomenpred set,
 * every query and update also binds Procedure.sifra_preduzeca, so SQL text and parameters must
 * change together.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public
class ArtikliProvjeraZnakovi
extends RegistarFrame
{
  private static final long serialVersionUID = 1L;
  /* col 0 - SIFRA
  * col 1 - NAZIV */
  public ArtikliProvjeraZnakovi(Application aapplication)
  {
    super(aapplication, 350, 395);
    setTitle("Artikli sa specijalnim znacima   < > : ; \" ' , |");
    mdlSpisak = new DBTableModel();
    getTable().setModel(mdlSpisak);
    // Drops the button at index 2 of the inherited panel. Unlike the double-space check, no
    // bulk-correction button is added, so each name is fixed through upis.
    pnlButtons.remove(2);
    pack();
    SwingUtil.setFocusTo(txtSifra, true);
  }

  /**
   * Computed once, when the class is initialised. Its single placeholder, present only with
   * nomenpred, is bound by onShow to Procedure.sifra_preduzeca.
   */
  public final static String opcG = Opcije.nomenpred ? " N.SIFRAP= ?  and " : "";
  /**
   * The OR chain is bracketed so the company filter in opcG applies to every alternative; without
   * the brackets the AND would bind only to the first LIKE. There is no trim here, and ORDER BY 2
   * sorts by NAZIV.
   */
  public final static String SQL_LIST = "SELECT N.SIFRA as SIFRA," +
      "N.NAZIV as NAZIV " +
      "FROM nomen N " +
      " WHERE " + opcG + " (N.NAZIV LIKE '%<%'" +
      " OR N.NAZIV LIKE '%>%'  OR N.NAZIV LIKE '%:%'" +
      " OR N.NAZIV LIKE '%;%' OR N.NAZIV LIKE '%\"%' OR N.NAZIV LIKE \"%\'%\" "+
      " OR N.NAZIV LIKE '%,%' OR N.NAZIV LIKE '%|%') ORDER BY 2";
    private int sifra = 0;
    private JTextField txtSifra;
    private DBTableModel mdlSpisak;
    private String naziv = " ";
    private JTextField txtNaziv;
    /**
     * The factory number field and its value are shown, read and saved only when Dodatak.falcon()
     * is true.
     */
    private JTextField txtFabrickiBroj;
    private String fabrickiBroj = "";

    /**
       * Inicializuje komponente.
       */
    protected void initComponents()
    {
        txtSifra = SwingUtil.createSelectAllTextField(60,true, 2);
        txtSifra.setDocument(new NumberDocument(6));
        txtSifra.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv = SwingUtil.createTextField(350, true);
        txtNaziv.setDocument(new StringDocument(100));
        txtSifra.addFocusListener(
        		new NazivPoKljucuListener(txtSifra, txtNaziv, "NOMEN", "SIFRA", "NAZIV"));
        txtFabrickiBroj = SwingUtil.createSelectAllTextField(150, true);
        txtFabrickiBroj.setDocument(new StringDocument(20));
        // Under falcon the code field gets a second lookup listener aimed at FAB_BROJ. The tab
        // chain then ends at the factory number field instead of the name field, since that is the
        // last visible field.
        if(Dodatak.falcon())
        	txtSifra.addFocusListener(
        			new NazivPoKljucuListener(txtSifra, txtFabrickiBroj, "NOMEN", "SIFRA", "FAB_BROJ"));
        if(Dodatak.falcon())
        	txtFabrickiBroj.setNextFocusableComponent(pnlButtons.getComponent(0));
        else
        	txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
    }


    /**
       * Raspoređuje komponente unutar okvira za unos.
       */
    protected void layoutComponents(Container container)
    {
    	JPanel jPanel = createGridPane(0, 1);
    	JPanel jPane = createFlowPane();

        // Labels in these rows are 49 wide, while the falcon-only "Fab. broj:" row uses 40.
        jPane.add(SwingUtil.createJLabel("Šifra:", 49));
        jPane.add(txtSifra);
        jPanel.add(jPane);

        jPane = createFlowPane();
        jPane.add(SwingUtil.createJLabel("Naziv:", 49));
        jPane.add(txtNaziv);
        jPanel.add(jPane);

        // The factory number row is added only under falcon, matching the fields that saEkrana
        // reads.
        if(Dodatak.falcon())
        {
        	jPane = createFlowPane();
        	jPane.add(SwingUtil.createJLabel("Fab. broj:", 40));
        	jPane.add(txtFabrickiBroj);
        	jPanel.add(jPane);
        }
        
        container.add(jPanel);
    }

	/* (non-Javadoc)
	 * @see com.pellevex.basetools.ui.RegistarFrame#citanje()
	 */
	public boolean citanje() { return false;	}


	/* (non-Javadoc)
	 * @see com.pellevex.basetools.ui.RegistarFrame#brisanje()
	 */
	public boolean brisanje() {	return false; }

	public void naEkran() { }


    /**
     * The code defaults to 0 when it is empty or not a number. The factory number is read only
     * under falcon; otherwise it keeps its last value.
     */
    public void saEkrana()
    {
      sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
      naziv = txtNaziv.getText().trim();
      if(Dodatak.falcon())
    	  fabrickiBroj = txtFabrickiBroj.getText().trim();
    }

    public boolean upis()
    {
      boolean result = false;
      saEkrana();
      // Both updates share this list because their WHERE clauses have the same placeholders: code
      // 45 with nomenpred gives [45, sifra_preduzeca].
      ArrayList<Object> paramsUpdate = new ArrayList<Object>();
      paramsUpdate.add(sifra);
      if(Opcije.nomenpred)
        paramsUpdate.add(Procedure.sifra_preduzeca);

      result = IzmjenaPoljaZaDokument.izmjeniPolje(naziv, "NOMEN", "NAZIV", 
    		  " where SIFRA=? " + (Opcije.nomenpred ? "and SIFRAP=?" : ""), paramsUpdate);
      // The result of the FAB_BROJ update is not kept; upis reports only whether the name was
      // written.
      if(Dodatak.falcon())
          IzmjenaPoljaZaDokument.izmjeniPolje(fabrickiBroj, "NOMEN", "FAB_BROJ",
        		  " where SIFRA=? " + (Opcije.nomenpred ? "and SIFRAP=?" : ""), paramsUpdate);

      // The list is refreshed whatever the update returned, so a name cleared of the listed
      // characters leaves it.
      posleUspeleAkcije();
      return result;
    }

    /**
   * Konfiguriše izgled tabele.
   */
  protected void configureTable()
  {
    // Until a query has given the model its columns there is nothing to configure.
    if (mdlSpisak.getColumnCount() == 0)
      return;

    tblSpisak.setModel(mdlSpisak);

    SwingUtil.setColumn(tblSpisak, "SIFRA", "ŠIFRA", 40, 60, 150);
    SwingUtil.setColumn(tblSpisak, "NAZIV", 40, 750, 850);
    super.configureTable();
  }

    /* (non-Javadoc)
	   * @see com.pellevex.basetools.ui.RegistarFrame#onShow
	   */
	  public void onShow()
	  {
		  // The parameter list must match opcG: one entry with nomenpred, none without.
		  ArrayList<Object> params = new ArrayList<Object>();
	    if(Opcije.nomenpred)
	      params.add(Procedure.sifra_preduzeca);

	    mdlSpisak.setQuery(SQL_LIST, params);
	    configureTable();
	  }


	/* (non-Javadoc)
	 * @see com.pellevex.basetools.ui.RegistarFrame#unosIspravanDo(java.awt.Component)
	 */
	public boolean unosIspravanDo(Component component) {
    saEkrana();

    // Leaving the code field reruns the list query; for other fields the values are only read. The
    // input is always accepted.
    if(component == txtSifra)
    {
      onShow();
    }
    return true;
	}


	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    // Column 0 is SIFRA and column 1 is NAZIV, in the order SQL_LIST selects them.
    txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
    txtNaziv.setText(mdlSpisak.getValueAt(aRow, 1).toString());
    if(Dodatak.falcon())
    {
      // The code from column 0 is bound as it is, followed by the company code under nomenpred, to
      // fetch FAB_BROJ for that one article.
      ArrayList<Object> paramsFab = new ArrayList<Object>();
      paramsFab.add(mdlSpisak.getValueAt(aRow, 0));
      if(Opcije.nomenpred)
        paramsFab.add(Procedure.sifra_preduzeca);
      DBTableModel mdlFab = new DBTableModel();
      mdlFab.setQuery("SELECT N.FAB_BROJ as FAB_BROJ FROM nomen N WHERE N.SIFRA=? " +
          (Opcije.nomenpred ? "and N.SIFRAP=?" : ""), paramsFab);
      // The field shows empty text when no row comes back or the stored value is null.
      Object fab = mdlFab.getRowCount() > 0 ? mdlFab.getValueAt(0, 0) : null;
      txtFabrickiBroj.setText(fab == null ? "" : fab.toString());
    }
    // In edit mode focus goes to the name field so it can be corrected at once.
    if(aEditMode)
      SwingUtil.setFocusTo(txtNaziv, true);
    else
      SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}


	public void printPressed(Component component)
	{
	    // Runs the "ArtikliProvjera" report over the rows currently in the list, with the company
	    // name and the title chosen in the dialog. Nothing happens if the dialog is not confirmed.
	    Map<String, Object> paramsMap = new HashMap<String, Object>();
	    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

	    StampaDialog sd = new StampaDialog(application.getMainFrame(), "ArtikliProvjera", getTitle());
	    if (sd.execute()) {
	      paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
	      new PokreniReport(
	          "ArtikliProvjera", mdlSpisak, paramsMap,
	          application, sd.naStampac, sd.stampacOpciono);
	    }
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pellevex.basetools.ui.RegistarFrame#posleUspeleAkcije()
	 */
	public void posleUspeleAkcije()
	{
    // Reruns the list query so the table reflects the names as they now stand in nomen.
    mdlSpisak.requery();
    SwingUtil.setFocusTo(txtSifra, true);
	}


}
