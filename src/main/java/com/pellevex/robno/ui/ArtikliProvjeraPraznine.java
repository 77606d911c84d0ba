/*
 * Lists the articles in the nomen table whose trimmed name still contains two spaces in a row, and
 * lets the user correct them one at a time or all at once. Picking a row copies its code and name
 * into the two fields. upis then writes the edited name back for that code. The Ispravi button
 * sends the "ispravi" command to printPressed, which collapses double spaces across the table.
 * After every change posleUspeleAkcije requeries the list and returns focus to the code field.
 * When Opcije.nomenpred is set, every query and update is also filtered by
 * Procedure.sifra_preduzeca, so the SQL text and its parameter list must stay in step.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.ImageCache;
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
class ArtikliProvjeraPraznine
extends RegistarFrame
{
  private static final long serialVersionUID = 1L;
  /* col 0 - SIFRA
  * col 1 - NAZIV */
  public ArtikliProvjeraPraznine(Application aapplication)
  {
    super(aapplication, 350, 395);
    setTitle("Artikli sa duplim prazninama");
    mdlSpisak = new DBTableModel();
    getTable().setModel(mdlSpisak);
    // The inherited panel loses its button at index 2 and gets the Ispravi button at index 1. The
    // action's command name "ispravi" is the value that printPressed(Component, String, String)
    // tests for. With Opcije.izgled equal to 1 the button uses a normal and a hover icon from the
    // folder named by the BOJA_POZADINE option, with "tema1" as the second argument to
    // Opcija.opis; otherwise it is a plain text button.
    pnlButtons.remove(2);
    pnlButtons.add(
        Opcije.izgled ==1
        ?createButton(
            new IzvStampaPodatakaAction(this, "","ispravi",
            ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_knjizenje.png"),"Ispravi"),
            ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_knjizenje_over.png"))
        :createButton(
            new IzvStampaPodatakaAction(this, "Ispravi", "ispravi")),
        1);
    pack();
    SwingUtil.setFocusTo(txtSifra, true);
  }

  /**
   * Computed once, when the class is initialised. With Opcije.nomenpred it adds a company filter
   * whose single placeholder onShow binds to Procedure.sifra_preduzeca; otherwise it is empty and
   * the query takes no parameters.
   */
  public final static String opcG = Opcije.nomenpred ? " N.SIFRAP= ?  and " : "";
  /**
   * Trimming first means only inner double spaces match: "AB  C" is listed, while "  ABC" or "ABC
   * " is not. ORDER BY 2 sorts by NAZIV.
   */
  public final static String SQL_LIST = "SELECT N.SIFRA as SIFRA," +
      "N.NAZIV as NAZIV " +
      "FROM nomen N " +
      " WHERE " + opcG + " trim(N.NAZIV) LIKE '%  %'" +
      "  ORDER BY 2";
    /**
     * Holds the last values that saEkrana read from the fields, for use by upis.
     */
    private int sifra = 0;
    private JTextField txtSifra;
    private DBTableModel mdlSpisak;
    private String naziv = " ";
    private JTextField txtNaziv;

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
        // Tab from the name field goes straight to the first button of the panel.
        txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
    }


    /**
       * Raspoređuje komponente unutar okvira za unos.
       */
    protected void layoutComponents(Container container)
    {
    	// One-column grid whose rows are flow panes, each a label followed by its field.
    	JPanel jPanel = createGridPane(0, 1);
    	JPanel jPane = createFlowPane();

        jPane.add(SwingUtil.createJLabel("Šifra:", 40));
        jPane.add(txtSifra);
        jPanel.add(jPane);

        jPane = createFlowPane();
        jPane.add(SwingUtil.createJLabel("Naziv:", 40));
        jPane.add(txtNaziv);
        jPanel.add(jPane);
        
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
     * Copies the fields into sifra and naziv. An empty or non-numeric code becomes 0, and the name
     * is trimmed before it is saved.
     */
    public void saEkrana()
    {
      sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
      naziv = txtNaziv.getText().trim();
    }

    public boolean upis()
    {
      boolean result = false;
      saEkrana();
      // Parameters follow the order of the placeholders: code 123 with nomenpred gives [123,
      // sifra_preduzeca] for " where SIFRA=? and SIFRAP=?".
      ArrayList<Object> paramsUpdate = new ArrayList<Object>();
      paramsUpdate.add(sifra);
      if(Opcije.nomenpred)
        paramsUpdate.add(Procedure.sifra_preduzeca);

      result = IzmjenaPoljaZaDokument.izmjeniPolje(naziv, "NOMEN", "NAZIV", 
    		  " where SIFRA=? " + (Opcije.nomenpred ? "and SIFRAP=?" : ""), paramsUpdate);

      // The list is refreshed whatever the update returned, so a corrected name drops out of it.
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


	/* (non-Javadoc)
	 * @see com.pellevex.basetools.ui.RegistarFrame#printPressed(java.awt.Component, java.lang.String, java.lang.String)
	 */
	public void printPressed(Component component, String nameCommand, String nameReport)
	{
	  // Only the "ispravi" command changes data here; every command is still passed on to the
	  // inherited handler afterwards.
	  if(nameReport.equals("ispravi"))
    {
      // REPLACE rewrites each non-overlapping pair of spaces as one, so a run of three spaces
      // becomes two and a run of four becomes two. Such names stay in the list until the button is
      // pressed again.
      DataDoCode.izvrsiKod(
          "update nomen set NAZIV = replace(NAZIV,'  ',' ')" + 
          (Opcije.nomenpred ? " where SIFRAP="+Procedure.sifra_preduzeca : ""));
      posleUspeleAkcije();
    }

		super.printPressed(component, nameCommand, nameReport);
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
