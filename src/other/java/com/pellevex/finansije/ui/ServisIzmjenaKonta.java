/*
 * Renames a konto code. The user enters the existing konto and a new one, and the Knjiženje button
 * rewrites the KONTO column of that KONT row. Both fields take text codes and are paired with
 * read-only name fields that NazivPoKljucuListener is set up to look up from KONT by KONTO,
 * returning NAZ. Validation reads those name fields to tell whether a konto exists. printPressed
 * validates and finds the row ID of the old konto, may ask for confirmation, then passes the new
 * konto and the ID to IzmjenaPoljaZaDokument.izmjeniPolje.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class ServisIzmjenaKonta extends ServisFrame
{

	private static final long serialVersionUID = 6247611319750472914L;


  private JTextField txtKontood, txtKontodo;
  private JTextField txtKontoOdNatpis, txtKontoDoNatpis;
  /**
   * Set by saEkrana; null stands for an empty field, and null is what validation tests for.
   */
  private String kontood="",kontodo="";
  /**
   * Row ID of the old konto found in printPressed, or 0 when no row matches; it is the only bound
   * parameter of the update.
   */
  private int kontid1=0;

	public ServisIzmjenaKonta(Application aApp)
	{
		super(aApp);
		setTitle("Izmjena konta");
	  pack();
  }


  //override definition
  protected void initComponents()
  {
    txtKontood = SwingUtil.createSelectAllTextField(75,true);
    txtKontood.setDocument(new StringDocument(8));
    txtKontood.addFocusListener(new ProveraUnosaListener(this));
    txtKontood.addKeyListener(KeyListeners.browseKont(txtKontood, application));
    txtKontoOdNatpis = SwingUtil.createReadOnlyTextField(345);
    txtKontood.addFocusListener(new NazivPoKljucuListener(txtKontood,txtKontoOdNatpis,"KONT","KONTO","NAZ"));
    txtKontodo = SwingUtil.createSelectAllTextField(75,true);
    txtKontodo.setDocument(new StringDocument(8));
    txtKontodo.addFocusListener(new ProveraUnosaListener(this));
    txtKontodo.addKeyListener(KeyListeners.browseKont(txtKontodo, application));
    txtKontoDoNatpis = SwingUtil.createReadOnlyTextField(345);
    // For the new konto a non-empty name means it already exists, and validation refuses it.
    txtKontodo.addFocusListener(new NazivPoKljucuListener(txtKontodo,txtKontoDoNatpis,"KONT","KONTO","NAZ"));
  }
  
  protected void layoutComponentsSouth(Container aContainer)
  {
    JPanel buttons = createFlowPane();
    
    buttons.add(createButton(new IzvStampaPodatakaAction(this,"Knjiženje","")));
    aContainer.add(buttons);
  }
  
  protected void layoutComponentsWest(Container aContainer)
  {
  }
  
  protected void layoutComponentsEast(Container aContainer)
  {
  }
  
  protected void layoutComponentsNorth(Container aContainer)
  {          
    JPanel content = createGridPane(2,1);
    JPanel row = createFlowPane();
      
    row.add(SwingUtil.createJLabel("Staro konto:",70));
    row.add(txtKontood);
    row.add(txtKontoOdNatpis);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Novo konto:",70));
    row.add(txtKontodo);
    row.add(txtKontoDoNatpis);
    content.add(row);
    aContainer.add(content);
  }

  
  /**
   * aControl is the button here, so unosIspravanDo runs every check before the rename.
   */
  public void printPressed(Component aControl, String aName, String aReport)
  { 
      if (!unosIspravanDo(aControl))
        return;                
      // With Opcije.kontpred set, the lookup is limited to the current company (SIFRAP); these
      // conditions filter the findCol call below.
      if (Opcije.kontpred)
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("KONTO",kontood);
      CursorTableModel rs = findCol("kont","ID");
      kontid1 = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

      // The prompt appears only for a new konto longer than one character after trimming: "5" is
      // applied at once, "52" asks first. Refusing leaves the data unchanged.
      if (kontodo.trim().length() > 1)
      {
        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li želite "+Nazivi.promjenu(false)
                                                    +" konta? Da li želite nastaviti?");
        if (!potvrda)
        {
          SwingUtil.setFocusTo(txtKontood, true);
          return;
        }
      }
      ArrayList<Object> params = new ArrayList();
      params.add(new Integer(kontid1));
      // Sets KONT.KONTO to kontodo on the row with ID kontid1, e.g. old konto 2020 at ID 31 with
      // new konto 2021 gives KONTO='2021' where ID=31.
      IzmjenaPoljaZaDokument.izmjeniPolje(kontodo,"kont","KONTO"," where ID=? ", params);
      SwingUtil.setFocusTo(txtKontood, true);
  }

  /**
   * This screen only renames a konto, so the record save, delete and read hooks report false.
   */
  public boolean upis()
  {
      return false;
  }

  public boolean brisanje()
  {
      return false;
  }

  public void naEkran()
  {
  }

  public void saEkrana()
  {
      // Unlike the komt screen the codes stay text, and nullIfEmpty gives null for an empty field.
      kontood = TextUtil.nullIfEmpty(txtKontood.getText());
      kontodo = TextUtil.nullIfEmpty(txtKontodo.getText());
  }

  /**
   * Checks depend on the control being left: leaving the old field checks nothing, leaving the new
   * field checks only the old konto, and any other control checks both.
   */
  public boolean unosIspravanDo(Component aControl)
  {
    if (aControl == txtKontood)
      return true;

    // Reached only past the first return, so leaving the old field does not refresh kontood and
    // kontodo.
    saEkrana();
    if (kontood == null)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite  šifru konta.");
      SwingUtil.setFocusTo(txtKontood,true);
      return false;
    }

    if (txtKontoOdNatpis.getText().length()==0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru konta.");
      SwingUtil.setFocusTo(txtKontood, true);
      return false;
    }


    if (aControl == txtKontodo)
      return true;

    if (kontodo == null)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite  šifru konta.");
      SwingUtil.setFocusTo(txtKontodo,true);
      return false;
    }

    if (txtKontoDoNatpis.getText().length()!=0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Ta šifra konta već postoji u šifarniku, unesite drugu šifru konta.");
      SwingUtil.setFocusTo(txtKontodo, true);
      return false;
    }
    return true;
  }

  public boolean citanje()
  {
      return false;
  }
}
